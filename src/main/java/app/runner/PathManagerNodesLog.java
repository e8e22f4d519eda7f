/*
 * Returns either the size of a node set or the set itself as a path manager message. Kind 0 gives
 * the size line, and any other kind gives the paths line.
 */
package app.runner;

import java.util.Set;

import kotlin.jvm.functions.Function0;

public final class PathManagerNodesLog implements Function0 {

  @Override
  public Object invoke() {
    switch (kind) {
      case 0:
        {
        pathManager.getClass();
        // nodes.size() is called here, so a null set throws NullPointerException at invoke time.
        // The default branch would print null instead.
        return "TriggerEvaluator_2.4.0_CampaignPathManager getLastNodesForPath() : pathNode size = "
            + nodes.size();
      }
      default:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager buildTriggerCondition() : paths = "
            + nodes;
      }
    }
  }

  public final int kind;

  public final CampaignPathManager pathManager;

  public final Set nodes;

  public PathManagerNodesLog(
      final CampaignPathManager pathManager,
      final Set nodes,
      final int kind) {
    this.kind = kind;
    this.pathManager = pathManager;
    this.nodes = nodes;
  }
}
