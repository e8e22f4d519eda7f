/*
 * Produces the campaign handler's log lines that name a single campaign id; invoke picks the text
 * by caseId and splices campaignId into it. Cases 0 and 1 separate a cached campaign that is
 * ignored from one whose expiry time will be updated. Cases 2 and 3 tag primary and secondary
 * condition processing, 4 a scheduled job, and any other id the hasNot-executed evaluation.
 */
package app.runner;

import kotlin.jvm.functions.Function0;

public final class CampaignIdLog implements Function0 {
    /**
     * The id is inserted as given; a null id prints as "null" rather than throwing.
     */
    public final String campaignId;
    public final int caseId;
    public final CampaignHandler handler;

    public CampaignIdLog(CampaignHandler campaignEvaluator2, String str, int i) {
        this.caseId = i;
        this.handler = campaignEvaluator2;
        this.campaignId = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                CampaignHandler campaignEvaluator2 = this.handler;
                campaignEvaluator2.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler updateCampaignsForEvaluation(): " + this.campaignId + " already available in cache, ignoring campaign";
            case 1:
                CampaignHandler campaignEvaluator22 = this.handler;
                campaignEvaluator22.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler updateCampaignsForEvaluation(): " + this.campaignId + " already available in cache, will update the expiry time";
            case 2:
                CampaignHandler campaignEvaluator23 = this.handler;
                campaignEvaluator23.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler processEventForPrimaryCondition() : campaignId = " + this.campaignId;
            case 3:
                CampaignHandler campaignEvaluator24 = this.handler;
                campaignEvaluator24.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler processEventForSecondaryCondition() : campaignId = " + this.campaignId;
            case 4:
                CampaignHandler campaignEvaluator25 = this.handler;
                campaignEvaluator25.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler scheduleHasNotProcessing() : job scheduled for " + this.campaignId;
            // Every caseId outside 0 to 4 ends here, so 5 and 99 both give the
            // evaluateHasNotExecutedCampaign line.
            default:
                CampaignHandler campaignEvaluator26 = this.handler;
                campaignEvaluator26.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler evaluateHasNotExecutedCampaign() : campaignId = " + this.campaignId;
        }
    }
}
