/*
 * Formats the outcome of an event-driven evaluation for the campaign handler. caseId 0 reports
 * success and any other id reports failure, each followed by the campaigns map.
 */
package app.runner;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

public final class CampaignResultLog implements Function0 {
    public final int caseId;
    /**
     * The map is printed through its toString, which lists entries in insertion order because it
     * is a LinkedHashMap. The text shows the map's contents at the moment invoke runs.
     */
    public final LinkedHashMap campaigns;
    public final CampaignHandler handler;

    public CampaignResultLog(CampaignHandler campaignEvaluator2, LinkedHashMap linkedHashMap, int i) {
        this.caseId = i;
        this.handler = campaignEvaluator2;
        this.campaigns = linkedHashMap;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                CampaignHandler campaignEvaluator2 = this.handler;
                campaignEvaluator2.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler onEventPerformed() : successfully evaluated campaign - " + this.campaigns;
            default:
                CampaignHandler campaignEvaluator22 = this.handler;
                campaignEvaluator22.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler onEventPerformed() : Trigger Evaluation failed evaluated campaign - " + this.campaigns;
        }
    }
}
