/*
 * Supplies fixed log strings for campaign-response handling, selected by the variant given at
 * construction and returned only when invoke runs. None of the strings includes runtime data.
 * Several end in a colon and a space with nothing after them, so such a line carries only its
 * method prefix.
 */
package app.inapp;

import app.wrapper.CampaignResponseHandler;

import kotlin.jvm.functions.Function0;

public final class CampaignResponseLogMessage implements Function0 {
    public final int variant;
    public final CampaignResponseHandler handler;

    /**
     * The parameters come in the order handler, then variant.
     */
    public CampaignResponseLogMessage(CampaignResponseHandler campaignResponseHandler, int i) {
        this.variant = i;
        this.handler = campaignResponseHandler;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variants 0 to 6 map to their own strings and any other value to the default. Variant 6
        // and the default differ only by the space before the colon, and both name
        // processServerErrorCampaigns. handler is dereferenced in each branch, so a null handler
        // makes invoke throw NullPointerException.
        switch (this.variant) {
            case 0:
                this.handler.getClass();
                return "InApp_10.1.0_CampaignResponseHandler handleServerError() : ";
            case 1:
                this.handler.getClass();
                return "InApp_10.1.0_CampaignResponseHandler processServerErrorCampaigns(): couldn't log payload parsing error";
            case 2:
                this.handler.getClass();
                return "InApp_10.1.0_CampaignResponseHandler processSegmentReEvaluationBatch() : ";
            case 3:
                this.handler.getClass();
                return "InApp_10.1.0_CampaignResponseHandler processSegmentReEvaluation() : ";
            case 4:
                this.handler.getClass();
                return "InApp_10.1.0_CampaignResponseHandler handleFailedCampaigns() : ";
            case 5:
                this.handler.getClass();
                return "InApp_10.1.0_CampaignResponseHandler logPriorityStageFailure() : logging priority stage failure";
            case 6:
                this.handler.getClass();
                return "InApp_10.1.0_CampaignResponseHandler processServerErrorCampaigns() : ";
            default:
                this.handler.getClass();
                return "InApp_10.1.0_CampaignResponseHandler processServerErrorCampaigns(): ";
        }
    }
}
