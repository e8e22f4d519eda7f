package app.runnables

import app.inapp.InAppController
import app.inapp.InAppStateManager

/**
 * Runs a controller action off the caller's thread, chosen by [kind]: 14 shows the triggered
 * in-app for the screen now in front, after the activity or the app's contexts changed.
 */
internal class ControllerRunnable(
    private val controller: InAppController,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            14 -> {
                // Nothing is shown while no activity is registered.
                val activity = InAppStateManager.getCurrentActivity() ?: return
                controller.showTriggeredInApp(activity)
            }
        }
    }
}
