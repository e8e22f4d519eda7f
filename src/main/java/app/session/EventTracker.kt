/*
 * Filters, stores and dispatches one analytics event per track call, and requests a batch sync
 * once enough events are stored. Each step runs only if the one before it passed: SDK enabled,
 * event allowed, size within limit, then storage, attribute tracking and dispatch. The running
 * count lives in the shared EventHandler's eventCount, so it carries over between calls on the
 * same tracker.
 */
package app.session

import analytics.core.AttributeUtils
import android.content.Context
import app.cards2.CardSyncManager
import app.sdk.core.StandardEventNames
import app.sdk.core.StorageHelper
import app.tasks2.SdkUtils
import core.model.Event
import core.model.SdkInstance
import core.reporting.ReportsManager
import core.reporting.SyncTrigger
import tracking.EventHandler

internal class EventTracker(sdkInstance: SdkInstance) {

    private val handler = EventHandler(sdkInstance)

    fun track(
        context: Context,
        action: String,
        properties: CardSyncManager
    ) {
        // The event is built before the try block, so an exception from properties.attributes() is
        // not caught by the Throwable handler below and reaches the caller.
        val event = Event(action, properties.attributes())
        try {
            handler.sdkInstance.logger.log(4, logData = { event }) {
                "${handler.tag} trackEvent() : Tracking event."
            }
            if (!SdkUtils.isSdkEnabled(handler.sdkInstance)) {
                handler.sdkInstance.logger.log {
                    "${handler.tag} trackEvent() : SDK DISABLED."
                }
                return
            }
            val storageRepository = StorageHelper.getRepository(context, handler.sdkInstance)
            val remoteConfig = handler.sdkInstance.remoteConfig
            // The handler decides using the remote whitelist, the standard event names and the
            // remote blacklist. A denied event is neither stored nor counted.
            if (!handler.isEventAllowed(
                    allowed = remoteConfig.dataTrackingConfig.whitelistedEvents,
                    standard = StandardEventNames.eventNames,
                    filter = remoteConfig.dataTrackingConfig.blackListedEvents, eventName = action
                )
            ) {
                handler.sdkInstance.logger.log(3) {
                    "${handler.tag} trackEvent() : Event is denied $event"
                }
                return
            }
            val eventString = event.toString()
            // Size is the UTF-8 byte count of the event's string form, so each non-ASCII character
            // counts as more than one byte.
            val eventSizeInBytes = eventString.encodeToByteArray().size
            // Events larger than 199680 bytes are dropped
            if (eventSizeInBytes > 199680) {
                handler.sdkInstance.logger.log(2) {
                    "${handler.tag} trackEvent() : Event size exceeds limit, eventSize = " +
                            eventSizeInBytes + ", event = " + event
                }
                return
            }
            handler.storeEvent(context, event)
            // Only events that reach storage raise the counter. Calls that stop earlier because
            // the SDK is disabled or the event is denied or oversized leave it unchanged.
            handler.eventCount++
            AttributeUtils.trackEvent(context, event, handler.sdkInstance)
            handler.dispatchEvent(context, event)
            handler.sdkInstance.logger.log {
                "${handler.tag} trackEvent() : Tracking of event completed."
            }

            // The test is exact equality. With a limit of 30, the 30th stored event triggers the
            // sync and the counter restarts at 0.
            if (handler.eventCount == remoteConfig.dataTrackingConfig.eventCountLimit) {
                handler.sdkInstance.logger.log {
                    "${handler.tag} trackEvent() : Sync event limit reached."
                }
                ReportsManager.syncData(
                    context, handler.sdkInstance,
                    SyncTrigger.EVENT_BATCH_COUNT_LIMIT_REACHED, true
                )
                handler.eventCount = 0
                return
            }
        } catch (t: Throwable) {
            // Failures after the event is built are logged at level 1 and not rethrown.
            handler.sdkInstance.logger.log(1, t) {
                "${handler.tag} trackEvent() : "
            }
        }
    }
}
