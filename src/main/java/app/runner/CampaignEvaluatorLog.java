/*
 * Supplies one fixed campaign evaluation message, chosen by the kind number given at construction,
 * each time invoke is called. Kinds 0 to 4 each have their own text, and every other int, negative
 * ones included, gets the evaluateEnrichedEvent text. No text is returned until invoke runs.
 */
package app.runner;

import kotlin.jvm.functions.Function0;

public final class CampaignEvaluatorLog implements Function0 {

  @Override
  public Object invoke() {
    switch (kind) {
      case 0:
        {
        // The value from getClass is not used. The call throws NullPointerException when evaluator
        // is null, so a null owner fails here instead of returning text.
        evaluator.getClass();
        return "TriggerEvaluator_2.4.0_Evaluator hasCampaignSecondaryPathExpired() :";
      }
      case 1:
        {
        evaluator.getClass();
        return "TriggerEvaluator_2.4.0_Evaluator evaluateCampaign(): campaign expired";
      }
      case 2:
        {
        evaluator.getClass();
        return "TriggerEvaluator_2.4.0_Evaluator evaluateCampaign(): secondary path expired";
      }
      case 3:
        {
        evaluator.getClass();
        return "TriggerEvaluator_2.4.0_Evaluator evaluateCampaign(): campaign evaluated with success";
      }
      case 4:
        {
        evaluator.getClass();
        return "TriggerEvaluator_2.4.0_Evaluator evaluateCampaign(): campaign path not completed";
      }
      default:
        {
        evaluator.getClass();
        return "TriggerEvaluator_2.4.0_Evaluator evaluateEnrichedEvent() : ";
      }
    }
  }

  public final int kind;

  public final CampaignEvaluator evaluator;

  public CampaignEvaluatorLog(final CampaignEvaluator evaluator, final int kind) {
    this.kind = kind;
    this.evaluator = evaluator;
  }
}
