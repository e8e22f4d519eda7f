/*
 * Runnable that writes one SDK or data-tracking switch to the storage of the evaluator's instance.
 * actionKind picks the write: 0 turns data tracking off, 1 enables the SDK, 2 turns data tracking
 * on, and any other value disables the SDK. The write is skipped whenever SdkUtils.isValidInstance
 * rejects the instance.
 */
package app.sdk.core;

import app.runner.CampaignEvaluator;

import app.tasks2.SdkUtils;

import android.content.Context;

import core.model.SdkInstance;

public final class ComplianceTask implements Runnable {

    public final int actionKind;
    public final CampaignEvaluator holder;
    public final Context context;

    public ComplianceTask(CampaignEvaluator campaignEvaluator, Context context, int kind) {
        this.actionKind = kind;
        this.holder = campaignEvaluator;
        this.context = context;
    }

    @Override
    public final void run() {
        // The instance is read from the evaluator when run() executes, not at construction, so
        // whatever instance the evaluator holds at that moment is the one written.
        Context context = this.context;
        CampaignEvaluator campaignEvaluator = this.holder;
        switch (this.actionKind) {
            case 0:
                if (SdkUtils.isValidInstance(campaignEvaluator.sdkInstance)) {
                    StorageHelper.getStorage(context, campaignEvaluator.sdkInstance)
                            .setDataTrackingEnabled(false);
                }
                break;
            case 1:
                SdkInstance sdkInstance = campaignEvaluator.sdkInstance;
                if (SdkUtils.isValidInstance(sdkInstance)) {
                    StorageHelper.getStorage(context, sdkInstance).setSdkEnabled(true);
                }
                break;
            case 2:
                if (SdkUtils.isValidInstance(campaignEvaluator.sdkInstance)) {
                    StorageHelper.getStorage(context, campaignEvaluator.sdkInstance)
                            .setDataTrackingEnabled(true);
                }
                break;
            // The default covers every value other than 0, 1 and 2, so an unexpected kind disables
            // the SDK rather than doing nothing.
            default:
                SdkInstance sdkInstance2 = campaignEvaluator.sdkInstance;
                if (SdkUtils.isValidInstance(sdkInstance2)) {
                    StorageHelper.getStorage(context, sdkInstance2).setSdkEnabled(false);
                }
                break;
        }
    }
}
