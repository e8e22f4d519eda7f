/*
 * Builds the compliance helper's log line for an enable or disable call and reports whether it ran
 * asynchronously. Kind 0 gives the enableSdk text, and any other kind gives the disableSdk text.
 */
package app.sdk.core;

import app.runner.CampaignEvaluator;

import kotlin.jvm.functions.Function0;

public final class AsyncComplianceLogMessage implements Function0 {

    public final int kind;
    public final CampaignEvaluator holder;
    public final boolean isAsync;

    public AsyncComplianceLogMessage(CampaignEvaluator campaignEvaluator, boolean isAsync, int kind) {

        this.kind = kind;
        this.holder = campaignEvaluator;
        this.isAsync = isAsync;
    }

    @Override
    public final Object invoke() {


        String tag = "Core_ComplianceHelper ";
        switch (this.kind) {
            case 0:
                // getClass() throws NullPointerException when holder is null, so a missing
                // evaluator fails here; only isAsync appears in the text.
                this.holder.getClass();
                return tag + "enableSdk(): isAsyncOperation: " + this.isAsync;
            default:
                this.holder.getClass();
                return tag + "disableSdk(): isAsyncOperation: " + this.isAsync;
        }
    }
}
