package utils

import android.content.Context
import androidx.work.WorkManager
import core.model.SdkInstance
import logging.Logger2

/**
 * Names and cancels the work scheduled for a trigger campaign.
 */
object FileHelper {

    /**
     * The tag of a campaign's evaluation work, unique per SDK instance.
     */
    @JvmStatic
    fun getWorkTag(sdkInstance: SdkInstance, campaignId: String): String =
        "TRIGGER_EVALUATOR_${sdkInstance.instanceMeta.instanceId}_$campaignId"

    /**
     * A failure to reach WorkManager is only logged, so a reset or removal of the path goes on.
     */
    @JvmStatic
    fun cancelWork(context: Context, tag: String) {
        try {
            WorkManager.getInstance(context).cancelAllWorkByTag(tag)
        } catch (t: Throwable) {
            Logger2.print(1, t) { "FileHelper cancelWork() : $tag" }
        }
    }
}
