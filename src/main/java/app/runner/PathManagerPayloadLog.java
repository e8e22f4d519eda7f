/*
 * Produces a message that pairs a fixed description of a trigger-path or condition build step with
 * a JSON object. Kinds 0 to 3 have their own text, and every other value gives the
 * primaryCondition line.
 */
package app.runner;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public final class PathManagerPayloadLog implements Function0 {

  @Override
  public Object invoke() {
    switch (kind) {
      case 0:
        {
        pathManager.getClass();
        // The payload is concatenated through JSONObject.toString at invoke time, so the text
        // shows the object's contents when the message is requested. A null payload prints as
        // null.
        return "TriggerEvaluator_2.4.0_CampaignPathManager buildCampaignTriggeredPath() : trigger = "
            + payload;
      }
      case 1:
        {
        pathManager.getClass();
        // Unlike the other kinds, this text has no equals sign before the payload, only a space.
        return "TriggerEvaluator_2.4.0_CampaignPathManager buildTriggerCondition() : built condition "
            + payload;
      }
      case 2:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager buildPrimaryTriggeredPath() : trigger = "
            + payload;
      }
      case 3:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager buildSecondaryTriggeredPath() : trigger = "
            + payload;
      }
      default:
        {
        pathManager.getClass();
        return "TriggerEvaluator_2.4.0_CampaignPathManager buildTriggerCondition() : primaryCondition = "
            + payload;
      }
    }
  }

  public final int kind;

  public final CampaignPathManager pathManager;

  public final JSONObject payload;

  public PathManagerPayloadLog(
      final CampaignPathManager pathManager,
      final JSONObject payload,
      final int kind) {
    this.kind = kind;
    this.pathManager = pathManager;
    this.payload = payload;
  }
}
