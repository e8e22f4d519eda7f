/*
 * Handles uncaught exceptions by walking the cause chain until a throwable has a frame that
 * StackTraceFilter.isSdkFrame accepts. It then records usage and sends a crash-report event for
 * the top-level exception once. The earlier handler, if any, runs afterwards in every case.
 */
package crashreport

import app.push.AppUtils
import app.push.CampaignHandler
import app.pushbase.log.PushTrackingState
import event.EventTask
import utils.StackTraceFilter

internal class CrashReportHandler(private val defaultHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        var throwable: Throwable? = e
        var root: Throwable? = null
        // Walks the cause chain and reports the crash once a throwable has a matching frame.
        while (throwable != null && throwable !== root) {

            var isSdkOrigin = false

            throwable.stackTrace.forEach { stackTraceElement ->
                if (!isSdkOrigin) {
                    isSdkOrigin = StackTraceFilter.isSdkFrame(stackTraceElement)
                }
            }

            if (isSdkOrigin) {
                // Reports e, the outermost throwable, even when only a nested cause matched.
                AppUtils.recordFeatureUsage(e)
                CampaignHandler.trackEvent(e, EventTask.CrashReport)
                    .send()
                break
            }

            // root stops the walk if a cause refers back to the same throwable.
            root = throwable
            throwable = throwable.cause
        }
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {
        private val reporter = PushTrackingState()
        private var instance: CrashReportHandler? = null
    }

}
