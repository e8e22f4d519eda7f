package app.status

import appstate.AppStateListener
import appstate.CommandData
import core.model.SdkInstance
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The app's foreground and background changes for one SDK instance; a listener added once hears
 * every later change, on the notifying thread.
 */
class AppStatusHandler private constructor(private val sdkInstance: SdkInstance) {

    private val observers = CopyOnWriteArraySet<AppStateListener>()

    fun addObserver(observer: AppStateListener) {
        sdkInstance.logger.log { "Core_AppStatusHandler addObserver(): " }
        observers.add(observer)
    }

    fun notifyObservers(data: CommandData) {
        // A failing listener is logged and does not keep the others from hearing the change.
        for (observer in observers) {
            try {
                observer.onAppStateChange(data)
            } catch (t: Throwable) {
                sdkInstance.logger.log(1, t) { "Core_AppStatusHandler notifyObservers() : " }
            }
        }
    }

    companion object {
        private val handlers = mutableMapOf<String, AppStatusHandler>()

        @JvmStatic
        fun getInstance(sdkInstance: SdkInstance): AppStatusHandler = synchronized(handlers) {
            handlers.getOrPut(sdkInstance.instanceMeta.instanceId) { AppStatusHandler(sdkInstance) }
        }
    }
}
