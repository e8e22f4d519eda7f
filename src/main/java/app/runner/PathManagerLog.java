/*
 * Holds thirty fixed messages for the path manager's node marking, path joining and filter
 * building steps, and returns the one chosen by kind when invoke is called. Kinds 0 to 28 each
 * have a case, and any other int goes to the default, which is the primary-node trigger failure
 * text. Every branch first calls getClass on pathManager, which throws NullPointerException when
 * it is null, so a null owner shows up only at invoke time, not at construction.
 */
package app.runner;

import kotlin.jvm.functions.Function0;

public final class PathManagerLog implements Function0 {

  @Override
  public Object invoke() {
    // Kind is fixed at construction and each case returns a string literal, so repeated calls on
    // one instance return the same interned string object.
    switch (kind) {
      case 0: {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager resetCampaignNodes() : ";
      }
      case 1:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager markMatchingSecondaryNodesForEvent() : returning node is empty";
      }
      case 2:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager markMatchingSecondaryNodesForEvent() : primary node not marked, checking for other primary node if any";
      }
      case 3:
        {
        pathManager.getClass();
        // Kinds 3 and 6 return the same text, so these two points read identically.
        return "TriggerEvaluator_2.4.0_CampaignPathManager markMatchingSecondaryNodesForEvent() : calling for next nodes";
      }
      case 4:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager markMatchingSecondaryNodesForEvent() : nodes matched";
      }
      case 5:
        {
        pathManager.getClass();
        // Kind 5 is the secondary-node failure. Its primary-node counterpart is not a numbered
        // case but the default branch.
        return "TriggerEvaluator_2.4.0_CampaignPathManager markMatchingSecondaryNodesForEvent() : Trigger Evaluation Failed for Node";
      }
      case 6:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager markMatchingSecondaryNodesForEvent() : calling for next nodes";
      }
      case 7:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager buildCampaignTriggeredPath() : no secondary condition available";
      }
      case 8:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager buildSecondaryTriggeredPath() : trigger is of type event";
      }
      case 9: {
        pathManager.getClass();
        // Several kinds, such as 9, 12, 14, 19 and 21, end with a colon and a space and carry no
        // further detail.
        return "TriggerEvaluator_2.4.0_CampaignPathManager appendTwoPathsWithAndOperator() : ";
      }
      case 10:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager appendTwoPathsWithAndOperator() : second path is empty";
      }
      case 11:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager appendTwoPathsWithAndOperator() : first path is empty";
      }
      case 12:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager buildSecondaryTriggeredCondition() : ";
      }
      case 13:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager buildSecondaryTriggeredCondition() : returning single node filters";
      }
      case 14:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesContainHasNotEvent() : ";
      }
      case 15:
        {
        pathManager.getClass();
        // Kinds 14 to 17 cover the hasNot check: entry, no nodes, a hasNot event found, and none
        // found.
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesContainHasNotEvent() : no nodes available, returning false";
      }
      case 16:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesContainHasNotEvent() : event type hasNot, returning true";
      }
      case 17:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesContainHasNotEvent() : no hasNot event found";
      }
      case 18:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager resetNonMatchingPrimaryEvent() : node matched";
      }
      case 19:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager buildPrimaryTriggeredCondition() : ";
      }
      case 20:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager markMatchingPrimaryNodesForEvent() : node matched";
      }
      case 21:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager getSecondaryNodeFilters() : ";
      }
      case 22:
        {
        pathManager.getClass();
        // Kinds 21 to 27 trace the secondary filter build: entry, an empty next node, building
        // next-node filters, a single next node, appending to an existing operator, creating an
        // and operator, and adding an or operator for several next nodes.
        return "TriggerEvaluator_2.4.0_CampaignPathManager getSecondaryNodeFilters() : next node is empty, returning filter object";
      }
      case 23:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager getSecondaryNodeFilters() : building next nodes filters";
      }
      case 24:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager getSecondaryNodeFilters() : single next node";
      }
      case 25:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager getSecondaryNodeFilters() : directly appending to last filter operator";
      }
      case 26:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager getSecondaryNodeFilters() : no filter operator available, building and operator";
      }
      case 27:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager getSecondaryNodeFilters() : multi next node, adding or operator";
      }
      case 28:
        {
        pathManager.getClass();
        // Kind 28 is the only doesPathExistForCampaign message in this class. The other messages
        // for that method are in PathLookupLog.
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesPathExistForCampaign() : eventType hasNotExecuted";
      }
      default:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager markMatchingPrimaryNodesForEvent() : Trigger Evaluation Failed for Node";
      }
    }
  }

  /**
   * Only invoke reads this field, and nothing checks its range, so an out-of-range value selects
   * the default text.
   */
  public final int kind;

  public final CampaignPathManager pathManager;

  public PathManagerLog(final CampaignPathManager pathManager, final int kind) {
    this.kind = kind;
    this.pathManager = pathManager;
  }
}
