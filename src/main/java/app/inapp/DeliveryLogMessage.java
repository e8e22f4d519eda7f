/*
 * Provides seven fixed log strings for delivery statistics handling, picked by the variant set at
 * construction and built only when invoke runs.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;

public final class DeliveryLogMessage implements Function0 {
    public final int variant;
    public final CampaignTracker logger;

    /**
     * The parameter is a CampaignTracker stored as logger. invoke only dereferences it and never
     * puts it in the text.
     */
    public DeliveryLogMessage(CampaignTracker deliveryLogger, int i) {
        this.variant = i;
        this.logger = deliveryLogger;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variants 0 to 5 map one to one, and any other value gives the stats-upload-disabled
        // message. Variants 2 to 4 all name logEvaluationStageFailures, so only the suffix tells
        // which check was hit.
        switch (this.variant) {
            case 0:
                this.logger.getClass();
                return "InApp_10.1.0_DeliveryLogger writeStatsToStorage() : ";
            case 1:
                this.logger.getClass();
                return "InApp_10.1.0_DeliveryLogger uploadStats() : ";
            case 2:
                this.logger.getClass();
                return "InApp_10.1.0_DeliveryLogger logEvaluationStageFailures() : logging evaluation stage failures";
            case 3:
                this.logger.getClass();
                return "InApp_10.1.0_DeliveryLogger logEvaluationStageFailures() : reason can't be null";
            case 4:
                this.logger.getClass();
                return "InApp_10.1.0_DeliveryLogger logEvaluationStageFailures() : campaignContext can't be null";
            case 5:
                this.logger.getClass();
                return "InApp_10.1.0_DeliveryLogger bulkLogging() : stats logging is not enabled.";
            default:
                this.logger.getClass();
                return "InApp_10.1.0_DeliveryLogger writeStatsToStorage() : Stats upload is disabled, will not store stats.";
        }
    }
}
