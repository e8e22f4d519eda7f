package com.moengage.core.internal.data.reports.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.sdk.core.InstanceRegistry
import com.moengage.core.MoEngage
import core.reporting.ReportsManager
import core.reporting.SyncTrigger
import logging.Logger2

/**
 * Runs a data sync that SdkInitialiser.enqueueSync scheduled: sync_type names the sync and
 * trigger_point is the name of its SyncTrigger. Every instance's data is synced on this thread.
 */
class DataSyncWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    val tag = "Core_DataSyncWorker"

    override fun doWork(): Result {
        try {
            val syncType = inputData.getString("sync_type")
            val triggerPoint = inputData.getString("trigger_point")
            Logger2.print { "$tag doWork() : Sync Type: $syncType, Trigger Point: $triggerPoint" }
            // A request without a known trigger has nothing to sync.
            val trigger = SyncTrigger.values().firstOrNull { it.name == triggerPoint } ?: return Result.success()
            for (sdkInstance in InstanceRegistry.getAllInstances().values) {
                try {
                    ReportsManager.syncData(applicationContext, sdkInstance, trigger, false)
                } catch (t: Throwable) {
                    Logger2.print(1, t) { "$tag doWork() : " }
                }
            }
            // A periodic sync queues the next one at the config's interval.
            if (syncType == "SYNC_TYPE_PERIODIC_BACKGROUND_SYNC") MoEngage.a.schedulePeriodicSync(applicationContext, syncType)
        } catch (t: Throwable) {
            Logger2.print(1, t) { "$tag doWork() : " }
        }
        // A failed sync is retried by the next scheduled one, not by WorkManager.
        return Result.success()
    }
}
