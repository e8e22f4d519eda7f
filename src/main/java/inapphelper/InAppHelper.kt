package inapphelper

import android.content.Context
import app.inapp.ComponentRegistry
import app.sdk.core.InstanceRegistry

/** The in-app module's public helper, one per app; its callers create it on first use. */
class InAppHelper {

    /** Shows an in-app on the current screen for the instance of [appId], if there is one. */
    fun showInApp(context: Context, appId: String) {
        val sdkInstance = InstanceRegistry.getInstance(appId) ?: return
        ComponentRegistry.getController(sdkInstance).showTriggeredInApp(context)
    }

    companion object {
        /** Set under a lock on this class by whichever caller needs the helper first. */
        @JvmField
        var instance: InAppHelper? = null
    }
}
