package app.inapp

import android.content.Context
import logging.Logger2
import app.jobs.Job

/**
 * Runs one of the controller's background actions, chosen by [type]:
 * 0 schedules the test in-app event sync, 1 shows in-apps on session change
 * and any other value shows triggered in-apps.
 */
internal class InAppTask(
    private val controller: InAppController,
    private val context: Context,
    private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // Only the scheduling step is guarded here. Errors from the other two actions
                // propagate to whatever runs this task.
                try {
                    Logger2.print { "run() : Scheduling test in-app event sync." }
                    val sdkInstance = controller.sdkInstance
                    // The sync itself runs later through the job scheduler, identified by the tag
                    // TEST_IN_APP_EVENT_SYNC_TASK.
                    sdkInstance.taskHandler.submit(
                        Job(
                            tag = "TEST_IN_APP_EVENT_SYNC_TASK",
                            isSynchronous = false,
                            runnable = SdkTask(sdkInstance, context, 0)
                        )
                    )
                } catch (e: Throwable) {
                    Logger2.print(1, e) { "run() : Failed to schedule test in-app event sync." }
                }
            }

            1 -> {
                controller.showOnSessionChange(context)
            }

            else -> {
                controller.showTriggeredInApp(context)
            }
        }
    }
}
