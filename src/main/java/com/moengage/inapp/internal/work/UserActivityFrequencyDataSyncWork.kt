/*
 * Uploads frequency-capping user activity data for one SDK instance as a WorkManager job. doWork
 * reads the instance id from the input data and resolves the SDK instance. It checks that
 * frequency-capping settings are present in the in-app cache, builds the frequency data JSON from
 * device data, and syncs it through the repository only when that data is positive. Every path,
 * including missing input, disabled settings and thrown errors, returns Result.success(), so
 * WorkManager does not retry the job.
 */
package com.moengage.inapp.internal.work

import android.content.Context
import androidx.annotation.Keep
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.inapp.ComponentRegistry
import app.inapp.getFrequencyDataJson as toJson
import app.inapp.hasPositiveFrequencyData
import logging.Logger2
import app.sdk.core.InstanceRegistry

/**
 * Worker class for syncing frequency capping user activity data.
 */
@Keep
public class UserActivityFrequencyDataSyncWork(
    context: Context,
    private val parameters: WorkerParameters
) : Worker(context, parameters) {

    private val tag = "InApp_10.1.0_UserActivityFrequencyDataSyncWork"

    override fun doWork(): Result {
        try {
            Logger2.print {
                "$tag doWork() : will sync frequency capping user activity data"
            }
            // The scheduler must put the instance id under the key "moe_app_id"; without it the
            // job ends early.
            val instanceId = parameters.inputData.getString("moe_app_id")
            if (instanceId == null) {
                Logger2.print(1) {
                    "$tag doWork() : Cannot sync, instance id not found, aborting"
                }
                return Result.success()
            }
            val sdkInstance = InstanceRegistry.getInstance(instanceId)
            if (sdkInstance == null) {
                Logger2.print(1) {
                    "$tag doWork() : Cannot sync, instance $instanceId not initialised, aborting"
                }
                return Result.success()
            }
            val repository = ComponentRegistry.getLocalRepository(applicationContext, sdkInstance)

            // A null settings object in the cache means frequency capping is off, so there is
            // nothing to sync.
            if (ComponentRegistry.getInAppCache(sdkInstance).midaVikSettings == null) {
                sdkInstance.logger.log {
                    "$tag doWork(): Frequency capping settings disabled"
                }
                return Result.success()
            }
            val frequencyDataElement =
                toJson(applicationContext, sdkInstance, repository.localRepository.getDeviceData())

            // Only sync if there's actual frequency data.
            if (!hasPositiveFrequencyData(frequencyDataElement)) {
                sdkInstance.logger.log {
                    "$tag doWork(): Frequency capping settings disabled or no data to sync, aborting sync"
                }
                return Result.success()
            }

            // Reached only after both checks pass: settings exist and the built data is positive.
            repository.syncFrequencyData(applicationContext, frequencyDataElement)
            sdkInstance.logger.log { "$tag doWork(): Sync completed successfully." }

        } catch (exception: Throwable) {
            // Catching Throwable means even Errors are logged instead of failing the work.
            Logger2.print(1, exception) {
                "$tag doWork(): "
            }

        }
        // Reached after a completed sync or a caught exception; both report success.
        return Result.success()
    }
}
