package app.inapp

import android.content.Context
import app.inapp.campaign.Campaign
import core.model.Event
import core.model.SdkInstance
import java.util.Collections

/**
 * Trigger-based in-apps of one instance. Events that come before the meta is synced wait in
 * [pendingTriggerEvents]; campaigns whose trigger was met wait in [campaignMetaMap], by campaign
 * id, until they are flushed to the controller.
 */
internal class TriggeredInAppHandler(private val context: Context, val sdkInstance: SdkInstance) {

    val pendingTriggerEvents: MutableList<Event> = Collections.synchronizedList(ArrayList())

    val campaignMetaMap: MutableMap<String, Campaign> = Collections.synchronizedMap(LinkedHashMap())

    /**
     * Before the meta is synced the event waits for the controller to replay it. Afterwards the
     * campaigns held for a met trigger are handed on.
     */
    fun handleEvent(event: Event) {
        sdkInstance.logger.log { "TriggeredInAppHandler handleEvent() : ${event.name}" }
        val controller = ComponentRegistry.getController(sdkInstance)
        if (!controller.metaSyncController.isSynced()) {
            sdkInstance.logger.log { "TriggeredInAppHandler handleEvent() : meta not synced, event queued" }
            pendingTriggerEvents.add(event)
            return
        }
        synchronized(campaignMetaMap) {
            if (campaignMetaMap.isEmpty()) return
            flushMap(campaignMetaMap)
            campaignMetaMap.clear()
        }
    }

    /** Hands the campaigns to the controller, which checks and shows them in map order. */
    fun flushMap(map: Map<String, Campaign>) {
        sdkInstance.logger.log { "TriggeredInAppHandler flushMap() : ${map.keys}" }
        ComponentRegistry.getController(sdkInstance).checkAndShowTriggerBased(context, LinkedHashMap(map))
    }

    fun reset() {
        sdkInstance.logger.log { "TriggeredInAppHandler reset() : " }
        pendingTriggerEvents.clear()
        campaignMetaMap.clear()
    }
}
