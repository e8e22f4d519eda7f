/*
 * Reports boolean results of the evaluator's checks. caseId 0 logs whether a campaign's secondary
 * path has expired, and any other id logs the outcome of enriched-event evaluation.
 */
package app.runner;

import kotlin.jvm.functions.Function0;

public final class EvaluatorLog implements Function0 {
    public final int caseId;
    public final CampaignEvaluator evaluator;
    /**
     * The logged result is fixed at construction and prints as "true" or "false".
     */
    public final boolean flag;

    public EvaluatorLog(CampaignEvaluator campaignEvaluator, boolean z, int i) {
        this.caseId = i;
        this.evaluator = campaignEvaluator;
        this.flag = z;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                CampaignEvaluator campaignEvaluator = this.evaluator;
                campaignEvaluator.getClass();
                return "TriggerEvaluator_2.4.0_Evaluator hasCampaignSecondaryPathExpired() : " + this.flag;
            default:
                CampaignEvaluator campaignEvaluator2 = this.evaluator;
                campaignEvaluator2.getClass();
                return "TriggerEvaluator_2.4.0_Evaluator evaluateEnrichedEvent() : " + this.flag;
        }
    }
}
