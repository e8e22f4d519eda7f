package core.reporting

import android.content.Context
import app.jobs.Job
import app.pushbase.log.GeneralLogSupplier
import core.model.SdkInstance
import java.util.concurrent.ScheduledExecutorService

/**
 * Starts the data sync of an instance: its stored data points are batched and the batches sent,
 * as a job on the instance's task handler or on the calling thread.
 */
object ReportsManager {

    private const val TAG_BATCH_AND_SYNC = "TAG_BATCH_AND_SYNC_DATA"

    private const val TAG_SYNC_NOW = "TAG_BATCH_AND_SYNC_DATA_NOW"

    /** Runs the sync while the app is in the foreground; null while none is set up. */
    @JvmField
    var scheduler: ScheduledExecutorService? = null

    private val handlers = mutableMapOf<String, ReportsHandler>()

    @JvmOverloads
    fun syncData(context: Context, sdkInstance: SdkInstance, syncTrigger: SyncTrigger, isAsync: Boolean = true) {
        val job = Job(TAG_BATCH_AND_SYNC, true, ReportsRunnable(handlerFor(sdkInstance), context, syncTrigger, 0))
        if (isAsync) {
            sdkInstance.logger.log(message = GeneralLogSupplier(26))
            sdkInstance.taskHandler.submit(job)
        } else {
            job.runnable.run()
        }
    }

    /** Batches and sends at once, without waiting for queued jobs; for syncs that cannot wait. */
    fun syncDataToServerNow(context: Context, sdkInstance: SdkInstance, syncTrigger: SyncTrigger, uiCall: Boolean) {
        val job = Job(TAG_SYNC_NOW, true, ReportsRunnable(handlerFor(sdkInstance), context, syncTrigger, 1))
        if (uiCall) sdkInstance.taskHandler.execute(job) else job.runnable.run()
    }

    private fun handlerFor(sdkInstance: SdkInstance): ReportsHandler = synchronized(handlers) {
        handlers.getOrPut(sdkInstance.instanceMeta.instanceId) { ReportsHandler(sdkInstance) }
    }
}
