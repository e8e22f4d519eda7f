package core.reporting

import analytics.core.AttributeUtils
import android.content.Context
import app.jobs.Job
import app.pushbase.log.GeneralLogSupplier
import app.sdk.core.InstanceRegistry
import core.model.SdkInstance
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import logging.Logger2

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

    /** As the app comes to the foreground: sets up the periodic flush of the instances that have it enabled. */
    fun onAppOpen(context: Context) {
        Logger2.print(message = ConfigurationChangeHandler(0))
        setupForegroundPeriodicFlush(context)
    }

    /** As the app goes to the background: the periodic flush stops. */
    fun onAppClose() {
        Logger2.print(message = ConfigurationChangeHandler(1))
        shutDownPeriodicFlush()
    }

    /** Syncs each instance with the flush enabled every getMaxSyncInterval seconds while the app is in the foreground. */
    private fun setupForegroundPeriodicFlush(context: Context) {
        try {
            shutDownPeriodicFlush()
            val instances = InstanceRegistry.getAllInstances()
                .filterValues { it.remoteConfig.dataTrackingConfig.isPeriodicFlushEnabled }.toMutableMap()
            if (instances.isEmpty()) return
            val time = AttributeUtils.getMaxSyncInterval(instances)
            Logger2.print(message = PeriodicFlushLogMessage(time))
            scheduler = Executors.newScheduledThreadPool(1).apply {
                scheduleWithFixedDelay({
                    Logger2.print(message = ConfigurationChangeHandler(2))
                    for (sdkInstance in instances.values) {
                        syncData(context, sdkInstance, SyncTrigger.APP_FOREGROUND_PERIODIC_FLUSH)
                    }
                }, time, time, TimeUnit.SECONDS)
            }
        } catch (t: Throwable) {
            Logger2.print(1, t, message = GeneralLogSupplier(20))
        }
    }

    private fun shutDownPeriodicFlush() {
        try {
            scheduler?.let {
                Logger2.print(message = GeneralLogSupplier(29))
                it.shutdownNow()
            }
            scheduler = null
        } catch (t: Throwable) {
            Logger2.print(1, t, message = GeneralLogSupplier(28))
        }
    }

    private fun handlerFor(sdkInstance: SdkInstance): ReportsHandler = synchronized(handlers) {
        handlers.getOrPut(sdkInstance.instanceMeta.instanceId) { ReportsHandler(sdkInstance) }
    }
}
