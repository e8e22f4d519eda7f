/*
 * Builds a message naming a trigger-condition step and showing the filters array. Kind 0 gives the
 * secondary-condition text, and every other kind gives the primary one.
 */
package app.runner;

import kotlin.jvm.functions.Function0;

import org.json.JSONArray;

public final class PathManagerFiltersLog implements Function0 {

  @Override
  public Object invoke() {
    switch (kind) {
      case 0:
        {
        pathManager.getClass();
        // The stored JSONArray reference is appended through its toString, so the text shows the
        // array's contents as they are when invoke runs, not at construction.
        return "TriggerEvaluator_2.4.0_CampaignPathManager buildSecondaryTriggeredCondition() : filters = "
            + filters;
      }
      default:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager buildPrimaryTriggeredCondition() : filters = "
            + filters;
      }
    }
  }

  public final int kind;

  public final CampaignPathManager pathManager;

  public final JSONArray filters;

  public PathManagerFiltersLog(
      final CampaignPathManager pathManager,
      final JSONArray filters,
      final int kind) {
    this.kind = kind;
    this.pathManager = pathManager;
    this.filters = filters;
  }
}
