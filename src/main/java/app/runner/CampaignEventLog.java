/*
 * Builds the campaign handler's log messages about a single event, chosen by caseId inside invoke.
 * Case 0 marks an event arriving, 1 marks its finished evaluation, and any other id marks the
 * event being processed while pending events are evaluated. The event is joined by string
 * concatenation, so a null event prints as "null".
 */
package app.runner;

import core.model.Event;

import kotlin.jvm.functions.Function0;

public final class CampaignEventLog implements Function0 {
    public final int caseId;
    public final CampaignHandler handler;
    public final Event event;

    public CampaignEventLog(CampaignHandler campaignEvaluator2, Event event, int i) {
        this.caseId = i;
        this.handler = campaignEvaluator2;
        this.event = event;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                CampaignHandler campaignEvaluator2 = this.handler;
                campaignEvaluator2.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler onEventPerformed() : event = " + this.event;
            case 1:
                CampaignHandler campaignEvaluator22 = this.handler;
                campaignEvaluator22.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler onEventPerformed() : " + this.event + " evaluation completed";
            // Any caseId other than 0 or 1 lands here, negatives included, so 2 and 50 produce the
            // same line.
            default:
                CampaignHandler campaignEvaluator23 = this.handler;
                campaignEvaluator23.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler evaluatePendingEventsAndCampaigns() : processing " + this.event;
        }
    }
}
