/*
 * Builds one of nine log lines about the display-eligibility check for a single campaign, chosen
 * by the variant given at construction. Most variants put a refusal reason after the campaign id.
 * Variant 6 instead reports that the position check passed. The fields are set once and read only
 * inside invoke, so the text is computed only when a logger calls it.
 */
package app.inapp;

import util.StringUtils;
import app.inapp.campaign.CampaignMeta;
import kotlin.jvm.functions.Function0;

public final class EligibilityReasonLogger implements Function0 {
    public final int variant;
    public final InAppCampaignEvaluator evaluator;
    public final CampaignMeta campaignData;

    public EligibilityReasonLogger(InAppCampaignEvaluator inAppCampaignEvaluator, CampaignMeta campaignData, int i) {
        this.variant = i;
        this.evaluator = inAppCampaignEvaluator;
        this.campaignData = campaignData;
    }

    @Override
    public final Object invoke() {
        // Variants 0 through 7 map to fixed reasons. Any other integer, negative or above 7, gets
        // the blocked-on-screen reason from the default branch.
        switch (this.variant) {
            case 0:
                StringBuilder sb = new StringBuilder("InApp_10.1.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: ");
                // Calling getClass dereferences the evaluator, so a null evaluator throws
                // NullPointerException before any text is built. The returned class is discarded.
                this.evaluator.getClass();
                // The builder already holds the shared prefix, and StringUtils.concat receives it
                // together with the campaign id and this variant's reason suffix.
                return StringUtils.concat(sb, this.campaignData.campaignId, " reason: global delay failure");
            case 1:
                StringBuilder sb2 = new StringBuilder("InApp_10.1.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: ");
                this.evaluator.getClass();
                return StringUtils.concat(sb2, this.campaignData.campaignId, " reason: invalid current context");
            case 2:
                StringBuilder sb3 = new StringBuilder("InApp_10.1.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: ");
                this.evaluator.getClass();
                return StringUtils.concat(sb3, this.campaignData.campaignId, " reason: already shown max times");
            case 3:
                StringBuilder sb4 = new StringBuilder("InApp_10.1.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: ");
                this.evaluator.getClass();
                return StringUtils.concat(sb4, this.campaignData.campaignId, " reason: minimum delay between same campaign");
            case 4:
                StringBuilder sb5 = new StringBuilder("InApp_10.1.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: ");
                this.evaluator.getClass();
                return StringUtils.concat(sb5, this.campaignData.campaignId, " reason: Max nudges display limit has reached.");
            case 5:
                this.evaluator.getClass();
                // Unlike the builder-based branches, this one also appends the nudge position, so
                // the refusal names both the campaign and the occupied position. A null position
                // prints as "null" through string concatenation.
                return "InApp_10.1.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + this.campaignData.campaignId + " reason: Another nudge is already shown in position: " + this.campaignData.nudgePosition + ".";
            case 6:
                this.evaluator.getClass();
                // This is the only variant that reports no refusal. It records a passed position
                // check and leaves out the campaign id.
                return "InApp_10.1.0_Evaluator isCampaignEligibleForDisplay() : Position availability check passed for position: " + this.campaignData.nudgePosition;
            case 7:
                StringBuilder sb6 = new StringBuilder("InApp_10.1.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: ");
                this.evaluator.getClass();
                return StringUtils.concat(sb6, this.campaignData.campaignId, " reason: The App already has Notification permission.");
            default:
                StringBuilder sb7 = new StringBuilder("InApp_10.1.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: ");
                this.evaluator.getClass();
                return StringUtils.concat(sb7, this.campaignData.campaignId, " reason: in-app blocked on screen.");
        }
    }
}
