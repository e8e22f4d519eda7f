/*
 * Formats, on demand, a delivery failure log line with a campaign id and a delivery status, for
 * either the evaluation stage or the priority stage.
 */
package app.inapp;

import app.inapp.campaign.Campaign;

import session.meta.CampaignDeliveryStatus;

import kotlin.jvm.functions.Function0;

public final class EvaluationFailureLogMessage implements Function0 {
    public final int variant;
    public final Campaign evaluation;
    public final CampaignTracker logger;
    public final CampaignDeliveryStatus status;

    public EvaluationFailureLogMessage(CampaignTracker deliveryLogger, Campaign campaign, CampaignDeliveryStatus campaignDeliveryStatus, int i) {
        this.variant = i;
        this.logger = deliveryLogger;
        this.evaluation = campaign;
        this.status = campaignDeliveryStatus;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variant 0 names the evaluation stage and any other value names the priority stage. The
        // id is read through evaluation.campaignMeta, so a null campaign or a null meta throws
        // NullPointerException, while a null status prints as null.
        switch (this.variant) {
            case 0:
                this.logger.getClass();
                return "InApp_10.1.0_DeliveryLogger logEvaluationStageFailures() : Campaign-id: " + this.evaluation.campaignMeta.campaignId + ", status code: " + this.status;
            default:
                this.logger.getClass();
                return "InApp_10.1.0_DeliveryLogger logPriorityStageFailure() : Campaign-id: " + this.evaluation.campaignMeta.campaignId + ", status code: " + this.status;
        }
    }
}
