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

    /** The trigger of each instance's queued sync; a queued job that finds none has been cancelled. */
    private val pendingTriggers = mutableMapOf<String, SyncTrigger>()

    /**
     * An async sync is queued once per instance: a later call while one is queued only replaces
     * its trigger.
     */
    @JvmOverloads
    fun syncData(context: Context, sdkInstance: SdkInstance, syncTrigger: SyncTrigger, isAsync: Boolean = true) {
        val handler = handlerFor(sdkInstance)
        if (isAsync) {
            val instanceId = sdkInstance.instanceMeta.instanceId
            synchronized(pendingTriggers) { pendingTriggers[instanceId] = syncTrigger }
            val job = Job(TAG_BATCH_AND_SYNC, true, Runnable {
                val trigger = synchronized(pendingTriggers) { pendingTriggers.remove(instanceId) } ?: return@Runnable
                ReportsRunnable(handler, context, trigger, 0).run()
            })
            sdkInstance.logger.log(message = GeneralLogSupplier(26))
            sdkInstance.taskHandler.submit(job)
        } else {
            ReportsRunnable(handler, context, syncTrigger, 0).run()
        }
    }

    /** Drops the instance's queued sync, if it has not started yet. */
    fun cancelSync(context: Context, sdkInstance: SdkInstance) {
        synchronized(pendingTriggers) { pendingTriggers.remove(sdkInstance.instanceMeta.instanceId) }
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
