/*
 * Tracks a session counter and a pending state for one SDK instance. registerListener joins
 * ListenerRegistry only while the remote config status is enabled, and resetState clears both
 * fields under the same check, while onReset zeroes only the counter. Failures are caught and
 * logged through Logger2 instead of being thrown.
 */
package app.sessiontracker

import android.content.Context
import app.media.ThreadSafeHolder
import core.model.SdkInstance
import logging.Logger2
import modules.ModuleListener
import registry.ListenerRegistry
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class SessionListener(val sdkInstance: SdkInstance) : ModuleListener {
    val counter = AtomicInteger(0)

    val pendingState = AtomicReference<Any?>()

    /**
     * Unlike resetState, this zeroes the counter whatever the remote config says and leaves
     * pendingState alone.
     */
    override fun onReset(context: Context) {
        try {
            counter.set(0)
        } catch (t: Throwable) {
            Logger2.log(
                sdkInstance.logger(),
                1,
                t,
                null,
                SessionLogAction(this, 0),
                4
            )
        }
    }

    fun registerListener() {
        // When the config is disabled, the listener is not registered and only a log entry records
        // it.
        if (!sdkInstance.settings.remoteConfig().status.enabled) {
            Logger2.log(
                sdkInstance.logger(),
                2,
                null,
                null,
                SessionLogAction(this, 3),
                6
            )
            return
        }
        ListenerRegistry.listeners.add(this)
    }

    fun resetState() {
        try {
            if (!sdkInstance.settings.remoteConfig().status.enabled) {
                Logger2.log(
                    sdkInstance.logger(),
                    0,
                    null,
                    null,
                    SessionLogAction(this, 8),
                    7
                )
                return
            }
            Logger2.log(
                sdkInstance.logger(),
                0,
                null,
                null,
                SessionLogAction(this, 9),
                7
            )
            // Both fields are cleared only after the enabled check passes, so a disabled config
            // leaves them as they are.
            pendingState.set(null)
            counter.set(0)
        } catch (t: Throwable) {
            Logger2.log(
                sdkInstance.logger(),
                1,
                t,
                null,
                SessionLogAction(this, 10),
                4
            )
        }
    }

    companion object {
        val defaultLogger = ThreadSafeHolder(15)
    }
}
