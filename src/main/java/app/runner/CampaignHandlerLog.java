/*
 * Holds the fixed log messages the campaign handler writes across its steps: event intake, adding
 * campaigns for evaluation, deleting and resetting paths, primary and secondary condition
 * matching, pending-event evaluation and expiry checks. Callers pass a caseId and invoke returns
 * the matching string. Case 21 is the only branch that reads handler state. Messages ending in ":
 * " carry no detail; case 8 is one of these, and CampaignTask logs it together with a caught
 * throwable.
 */
package app.runner;

import kotlin.jvm.functions.Function0;

public final class CampaignHandlerLog implements Function0 {
    /**
     * caseId selects the message. Values 0 to 28 each have their own branch, and anything else,
     * negatives included, falls through to the default expiry message.
     */
    public final int caseId;
    public final CampaignHandler handler;

    public CampaignHandlerLog(CampaignHandler campaignEvaluator2, int i) {
        this.caseId = i;
        this.handler = campaignEvaluator2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // CampaignTask uses 6 before it deletes all paths, 7 after the deletion succeeds and 8
        // when the deletion throws.
        switch (this.caseId) {
            case 0:
                // The getClass() calls throw away their result; their only effect is a
                // NullPointerException if handler is null.
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler onEventPerformed() : path not ready for evaluation, adding event to pending list";
            case 1:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler onEventPerformed() : ";
            case 2:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler updateCampaignsForEvaluation() : campaign not available, will add to evaluation list";
            case 3:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler updateCampaignsForEvaluation() : campaign added in evaluation list";
            case 4:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler updateCampaignsForEvaluation() : all campaign added to list";
            case 5:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler updateCampaignsForEvaluation() : ";
            case 6:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler deleteAllCampaignPaths() : deleting campaigns & cancelling th scheduled job";
            case 7:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler deleteAllCampaignPaths() : campaigns deleted";
            // Cases 8 and 11 return identical text, so the log cannot tell which id produced the
            // line.
            case 8:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler deleteAllCampaignPaths() : ";
            case 9:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler resetCampaignPath() : ";
            case 10:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler resetCampaignPath() : path reset completed";
            case 11:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler deleteAllCampaignPaths() : ";
            case 12:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler processEventForPrimaryCondition() : ";
            case 13:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler processEventForPrimaryCondition() : processing primary campaigns ";
            case 14:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler processEventForPrimaryCondition() : node marked";
            case 15:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler processEventForPrimaryCondition() : campaign evaluation success";
            case 16:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler processEventForPrimaryCondition() : campaign evaluation failed";
            case 17:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler processEventForSecondaryCondition() : ";
            case 18:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler processEventForSecondaryCondition() : secondary nodes marked";
            case 19:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler processEventForSecondaryCondition() : campaign evaluation success";
            case 20:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler processEventForSecondaryCondition() : will save the path";
            case 21:
                // The module is read when invoke runs and appended through its string form, giving
                // the evaluatePendingEventsAndCampaigns() prefix followed by the module's
                // toString.
                CampaignHandler campaignEvaluator2 = this.handler;
                campaignEvaluator2.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler evaluatePendingEventsAndCampaigns() : " + campaignEvaluator2.module;
            case 22:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler evaluatePendingEventsAndCampaigns() : pending events and campaign evaluation completed";
            case 23:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler evaluatePendingEventsAndCampaigns() : ";
            case 24:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler removeNonActiveCampaign() : ";
            case 25:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler onPrimaryNodeMatched() : ";
            case 26:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler onPrimaryNodeMatched() : path contain hasNot executed event";
            case 27:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler onPrimaryNodeMatched() : primary node reset completed";
            case 28:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler evaluateCampaignAndResetPathIfRequired() : success";
            // Example: caseId 29 and caseId -1 both reach this branch and yield the
            // campaign-expired line, so any new message needs its own explicit case placed above
            // default.
            default:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler evaluateCampaignAndResetPathIfRequired() : campaign expired";
        }
    }
}
