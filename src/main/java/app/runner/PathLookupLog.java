/*
 * Maps a kind number to one fixed message about path lookup and trigger-condition building, and
 * returns it each time invoke is called. Every branch calls getClass on the path manager given at
 * construction, which throws NullPointerException if it is null, and makes no other use of it.
 * Kinds 0 to 14 have their own cases. Any other int, such as 15 or -1, falls to the default text
 * about adding a secondary condition.
 */
package app.runner;

import kotlin.jvm.functions.Function0;

public final class PathLookupLog implements Function0 {

  @Override
  public Object invoke() {
    // The switch is the only thing that varies the result, and kind is final, so one instance
    // always returns the same string.
    switch (kind) {
      case 0:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesPathExistForCampaign() : node matched, checking for other path if any";
      }
      case 1:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesPathExistForCampaign() : proceeding with next nodes as trigger point is scheduled job";
      }
      case 2:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesPathExistForCampaign() : path found for secondary events";
      }
      case 3:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesPathExistForCampaign() : no path exist";
      }
      case 4:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesPathExistForCampaign() : processing primary node";
      }
      case 5:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesPathExistForCampaign() : node not matched, continue with next primary node";
      }
      case 6:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesPathExistForCampaign() : node matched, checking for next nodes";
      }
      case 7:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesPathExistForCampaign() : path found with primary events only";
      }
      case 8:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesPathExistForCampaign() : processing secondary node";
      }
      case 9:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesPathExistForCampaign() : eventType hasExecuted";
      }
      case 10:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesPathExistForCampaign() : node not matched checking for other path";
      }
      case 11:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesPathExistForCampaign() : node matched, checking for next nodes";
      }
      // Kinds 2 and 12 return identical text, as do kinds 6 and 11, so the message alone cannot
      // show which of each pair produced it.
      case 12:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager doesPathExistForCampaign() : path found for secondary events";
      }
      case 13: {
        pathManager.getClass();
        // The text ends with a colon and a space and has no value appended after it.
        return "TriggerEvaluator_2.4.0_CampaignPathManager getFilterObject() : ";
      }
      case 14:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager buildTriggerCondition() : campaign path is empty returning empty object";
      }
      default:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager buildTriggerCondition() : adding secondary condition";
      }
    }
  }

  public final int kind;

  public final CampaignPathManager pathManager;

  public PathLookupLog(final CampaignPathManager pathManager, final int kind) {
    this.kind = kind;
    this.pathManager = pathManager;
  }
}
