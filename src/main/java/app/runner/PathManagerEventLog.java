/*
 * Produces one of three messages about marking or resetting campaign nodes for an event, each
 * ending with the event's text. Kinds 0 and 1 select the secondary and primary marking messages,
 * and any other value gives the reset message.
 */
package app.runner;

import kotlin.jvm.functions.Function0;

import campaign.EnrichedEvent;

public final class PathManagerEventLog implements Function0 {

  @Override
  public Object invoke() {
    switch (kind) {
      case 0:
        {
        pathManager.getClass();
        // String concatenation calls the event's toString only now, at invoke time, and a null
        // event prints as null instead of throwing.
        return "TriggerEvaluator_2.4.0_CampaignPathManager markMatchingSecondaryNodesForEvent() : event = "
            + event;
      }
      case 1:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager markMatchingPrimaryNodesForEvent() : event = "
            + event;
      }
      default:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager resetNonMatchingPrimaryEvent() : event = "
            + event;
      }
    }
  }

  public final int kind;

  public final CampaignPathManager pathManager;

  public final EnrichedEvent event;

  public PathManagerEventLog(
      final CampaignPathManager pathManager,
      final EnrichedEvent event,
      final int kind) {
    this.kind = kind;
    this.pathManager = pathManager;
    this.event = event;
  }
}
