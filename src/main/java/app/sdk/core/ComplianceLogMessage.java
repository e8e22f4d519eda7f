/*
 * Produces compliance-helper log lines on demand. The selector kind picks one fixed message, and
 * the evaluator is dereferenced but never read into the text. The string is concatenated only when
 * invoke() is called, not when the object is built.
 */
package app.sdk.core;

import app.runner.CampaignEvaluator;

import kotlin.jvm.functions.Function0;

public final class ComplianceLogMessage implements Function0 {

    public final int kind;
    public final CampaignEvaluator holder;


    public ComplianceLogMessage(CampaignEvaluator campaignEvaluator, int kind) {
        this.kind = kind;
        this.holder = campaignEvaluator;
    }

    @Override
    public final Object invoke() {

        String tag = "Core_ComplianceHelper ";
        // Kinds 5 and 6, 7 and 8, and 9 and 10 give identical text, so the message alone does not
        // show which kind produced it.
        switch (this.kind) {
            case 0:
                this.holder.getClass();
                return tag + "disableSdk() : ";
            case 1:
                this.holder.getClass();
                return tag + "updateInstanceConfig() : ";
            case 2:
                this.holder.getClass();
                return tag + "enableSdk(): SDK Already Enabled";
            case 3:
                this.holder.getClass();
                return tag + "enableSdk() : ";
            case 4:
                this.holder.getClass();
                return tag + "notifyDataTrackingPreferenceChange() : ";
            case 5:
                this.holder.getClass();
                return tag + "clearData() : ";
            case 6:
                this.holder.getClass();
                return tag + "clearData() : ";
            case 7:
                this.holder.getClass();
                return tag + "disableDataTracking() : ";
            case 8:
                this.holder.getClass();
                return tag + "disableDataTracking() : ";
            case 9:
                this.holder.getClass();
                return tag + "enableDataTracking() : ";
            case 10:
                this.holder.getClass();
                return tag + "enableDataTracking() : ";
            // Every kind outside 0 to 10, negatives included, lands here.
            default:
                this.holder.getClass();
                return tag + "disableSdk(): SDK Already Disabled";
        }
    }
}
