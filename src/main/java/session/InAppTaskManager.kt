package session

import android.content.Context
import app.inapp.ComponentRegistry
import app.userstate.UserStateData
import core.model.SdkInstance

/**
 * The in-app module's side of a new session: the controller notes that the session changed, so
 * the next background reset does not log the campaigns as session-unchanged, and the session
 * change in-apps are shown.
 */
internal class InAppTaskManager {

    fun initialise(context: Context, sdkInstance: SdkInstance, event: UserStateData) {
        sdkInstance.logger.log { "InAppTaskManager initialise() : $event" }
        val controller = ComponentRegistry.getController(sdkInstance)
        controller.isSyncSkipped = true
        controller.showOnSessionChange(context)
    }
}
