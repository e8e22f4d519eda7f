package app.inapp

import android.os.Handler
import android.os.Looper
import core.model.SdkInstance
import ui.style.ViewCallback

/**
 * Shows and dismisses the in-app views of one SDK instance. Campaigns that dismiss themselves
 * after an interval keep their pending task here, by the name of the activity they are shown on.
 */
class ViewHandler(val sdkInstance: SdkInstance) {

    private val autoDismissCache = mutableMapOf<String, MutableSet<ViewCallback>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun removeAutoDismissRunnable(activityName: String, campaignId: String) {
        sdkInstance.logger.log(message = ViewHandlerDismissLog(this, campaignId, 0))
        synchronized(autoDismissCache) {
            val callbacks = autoDismissCache[activityName] ?: return
            val iterator = callbacks.iterator()
            while (iterator.hasNext()) {
                val callback = iterator.next()
                if (callback.campaignId != campaignId) continue
                sdkInstance.logger.log(message = ViewHandlerCallbackLog(this, callback, 0))
                mainHandler.removeCallbacks(callback.runnable)
                iterator.remove()
            }
        }
    }
}
