package app.inapp

import app.functions.ContextUtils
import callbacks.CallbackDispatcher
import core.model.SdkInstance
import inapp.events.InAppEvent
import java.util.Collections

/**
 * In-app events raised while the in-app meta was not synced, oldest first; flushed to the app's
 * listeners once the controller has replayed its pending actions.
 */
internal class InAppEventHandler {

    val pendingEvents: MutableList<InAppEvent> = Collections.synchronizedList(ArrayList())

    fun flush(sdkInstance: SdkInstance) {
        // Copied and cleared first, so events added while dispatching wait for the next flush.
        val events = synchronized(pendingEvents) {
            val copy = pendingEvents.toList()
            pendingEvents.clear()
            copy
        }
        sdkInstance.logger.log { "InAppEventHandler flush() : ${events.size} pending events" }
        val accountMeta = ContextUtils.getAccountMeta(sdkInstance)
        for (event in events) {
            CallbackDispatcher.dispatchEvent(accountMeta, event)
        }
    }
}
