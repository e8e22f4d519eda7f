package tracking

import android.content.Context
import app.logging2.EventLogMessage
import core.model.Event
import core.model.SdkInstance
import core.reporting.ReportsManager
import core.reporting.SyncTrigger
import inappprovider.InAppHandler
import inappprovider.InAppHandlerProvider
import sessionprovider.SessionManagerProvider

/**
 * The tracker's per-instance state: the event filter, the session's last interaction, the flush
 * events and the count of events stored since the last batch sync.
 */
internal class EventHandler(val sdkInstance: SdkInstance) {

    val tag = "Core_EventHandler"

    var eventCount = 0

    // Standard and allowed events always pass; any other event passes unless the filter names it.
    fun isEventAllowed(allowed: Set<String>, standard: Set<*>, filter: Set<String>, eventName: String): Boolean =
        eventName in standard || eventName in allowed || eventName !in filter

    // An interactive event keeps the user session alive.
    fun storeEvent(context: Context, event: Event) {
        if (!event.isInteractive) return
        val manager = SessionManagerProvider.getInstance(context, sdkInstance)
        val session = manager.session ?: return
        session.lastInteractionTime = event.time
        manager.persistSession(context, session)
    }

    // The in-app module hears each tracked event; a flush event sends the stored batch at once.
    fun dispatchEvent(context: Context, event: Event) {
        sdkInstance.logger.log(message = EventLogMessage(event, 0))
        (InAppHandlerProvider.handler.value as? InAppHandler)?.onEventTracked(context, sdkInstance, event)
        if (event.name in sdkInstance.remoteConfig.dataTrackingConfig.flushEvents) {
            ReportsManager.syncData(context, sdkInstance, SyncTrigger.EVENT_TRIGGERED_DATA_FLUSH)
        }
    }
}
