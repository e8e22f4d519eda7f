/*
 * Supplies the campaign handler's log lines for path evaluation, hasNot scheduling and SDK
 * initialisation, selected by caseId in invoke. CampaignTask's initialisation run uses 2 at the
 * start, 9 for each path whose secondary path expired, 10 on completion, and 11 with the throwable
 * when the run fails. Cases 2 and 10 embed the handler's module; all other branches return fixed
 * text.
 */
package app.runner;

import kotlin.jvm.functions.Function0;

public final class CampaignPathLog implements Function0 {
    public final int caseId;
    public final CampaignHandler handler;

    public CampaignPathLog(CampaignHandler campaignEvaluator2, int i) {
        this.caseId = i;
        this.handler = campaignEvaluator2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Ids 0 to 10 have explicit branches. Every other value, 11 included, returns the bare
        // onSdkInitialised() prefix.
        switch (this.caseId) {
            case 0:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler evaluateCampaignAndResetPathIfRequired() : path expired";
            case 1:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler evaluateCampaignAndResetPathIfRequired() : path not completed";
            case 2:
                // The module is read at invoke time, so the line shows the value the handler holds
                // when the logger calls this object, not when the object was built.
                CampaignHandler campaignEvaluator2 = this.handler;
                campaignEvaluator2.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler onSdkInitialised() : " + campaignEvaluator2.module;
            case 3:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler scheduleHasNotProcessing() : ";
            case 4:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler evaluateHasNotExecutedCampaign() : processing campaign";
            case 5:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler evaluateHasNotExecutedCampaign() : evaluation success";
            case 6:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler evaluateHasNotExecutedCampaign() : evaluation completed";
            case 7:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler evaluateHasNotExecutedCampaign() : campaign path not available, adding to pending list";
            case 8:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler evaluateHasNotExecutedCampaign() : ";
            case 9:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler onSdkInitialised() : secondary path expired";
            case 10:
                CampaignHandler campaignEvaluator22 = this.handler;
                campaignEvaluator22.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler onSdkInitialised() : initialisation setup for " + campaignEvaluator22.module + " completed";
            default:
                this.handler.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler onSdkInitialised() : ";
        }
    }
}
