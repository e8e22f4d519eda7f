/*
 * Builds a log line explaining why one campaign was refused, only when invoke runs, so the text
 * costs nothing until a logger asks for it. The variant picks which evaluator method the line
 * names, and the campaign id and delivery status name fill the rest.
 */
package app.inapp;

import app.inapp.campaign.Campaign;
import kotlin.jvm.functions.Function0;
import session.meta.CampaignDeliveryStatus;

public final class EligibilityLogger implements Function0 {
    public final int variant;
    public final InAppCampaignEvaluator evaluator;
    public final Campaign campaign;
    public final CampaignDeliveryStatus status;

    public EligibilityLogger(InAppCampaignEvaluator inAppCampaignEvaluator, Campaign campaign, CampaignDeliveryStatus campaignDeliveryStatus, int i) {
        this.variant = i;
        this.evaluator = inAppCampaignEvaluator;
        this.campaign = campaign;
        this.status = campaignDeliveryStatus;
    }

    @Override
    public final Object invoke() {
        // Variant 0 names the single-campaign lookup. Every other value, not just 1, gets the
        // list-wide wording.
        switch (this.variant) {
            case 0:
                return "InApp_10.1.0_Evaluator getEligibleCampaignFromList() : Cannot show campaign: " + this.campaign.campaignMeta.campaignId + " reason: " + this.status.name();
            default:
                return "InApp_10.1.0_Evaluator getAllEligibleCampaignsFromList() : Cannot show campaign: " + this.campaign.campaignMeta.campaignId + " reason: " + this.status.name();
        }
    }
}
