/*
 * Reads the campaign id, the module name and the app id from the work input, then finds that app
 * id's SDK instance in the registry. It then passes the campaign to a CampaignHandler for that
 * module, with SCHEDULED_JOB as the trigger point. Each missing value stops the work early, after
 * its own log supplier is called with this worker.
 */
package com.moengage.trigger.evaluator.internal.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.runner.CampaignHandler
import app.sdk.core.InstanceRegistry
import campaign.CampaignModule
import campaign.TriggerPoint
import campaign2.CampaignWorkerLogSupplier
import logging.Logger2

/**
 * Runs when the waiting window of a campaign's has-not-executed condition has closed, and
 * evaluates the campaign for its SDK instance.
 */
class CampaignEvaluationWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    @JvmField
    val b = "TriggerEvaluator_2.4.0_CampaignEvaluationWorker"

    /**
     * Missing input or an unknown instance aborts with success, so the work is not retried.
     */
    override fun doWork(): Result {
        try {
            // The whole input map is logged first, so the logs show what the work was given even
            // when a later check aborts it.
            Logger2.print { "$b doWork() : ${inputData.keyValueMap}" }
            val campaignId = inputData.getString("campaign_id")
            if (campaignId == null) {
                Logger2.print(1, message = CampaignWorkerLogSupplier(this, 0))
                return Result.success()
            }
            val moduleName = inputData.getString("campaign_module")
            if (moduleName == null) {
                Logger2.print(1, message = CampaignWorkerLogSupplier(this, 1))
                return Result.success()
            }
            val appId = inputData.getString("moe_app_id")
            if (appId == null) {
                Logger2.print(1, message = CampaignWorkerLogSupplier(this, 2))
                return Result.success()
            }
            // Returns null for an app id whose instance was not initialised in this process.
            val sdkInstance = InstanceRegistry.getInstance(appId)
            if (sdkInstance == null) {
                Logger2.print(1, message = CampaignWorkerLogSupplier(this, 3))
                return Result.success()
            }
            // valueOf throws for a module name that CampaignModule does not declare; the catch
            // below logs it.
            CampaignHandler(applicationContext, sdkInstance, CampaignModule.valueOf(moduleName))
                .c(campaignId, TriggerPoint.SCHEDULED_JOB)
        } catch (t: Throwable) {
            Logger2.print(1, t, message = CampaignWorkerLogSupplier(this, 4))
        }
        // An error thrown during evaluation also ends in success, so WorkManager never retries
        // this work.
        return Result.success()
    }
}
