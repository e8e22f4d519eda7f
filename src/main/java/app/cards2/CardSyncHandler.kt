/*
 * For every registered SDK instance, queues two background jobs: a cleanup of deleted cards on
 * that instance's repository, and a CardSyncTask of type 1 that syncs card stats only once the
 * configured interval has passed since the last sync. Instances whose SDK is disabled are logged
 * and skipped.
 */
package app.cards2

import android.content.Context
import cleanup.DeletedCardsLambda
import factories.SimpleFactory
import app.sdk.core.InstanceRegistry
import app.jobs.Job
import modules.ModuleListener
import app.functions.PlatformFactory
import app.tasks2.SdkUtils

/**
 * ModuleListener that schedules deleted-card cleanup and card stats sync
 * for every SDK instance.
 */
object CardSyncHandler : ModuleListener {

    // Shared lock object
    @JvmField
    val lock = Any()

    override fun syncAllCards(context: Context) {
        PlatformFactory.log(message = SimpleFactory(23) as () -> String)

        InstanceRegistry.getAllInstances().values.forEach { sdkInstance ->
            val cardManager = CardRegistry.getCardManager(sdkInstance)
            val mSdkInstance = cardManager.sdkInstance
            try {
                // A disabled instance gets no cleanup and no stats sync in this pass.
                if (!SdkUtils.isSdkEnabled(mSdkInstance)) {
                    mSdkInstance.logger.log(
                        message = CardControllerMessage(cardManager, 2)
                    )
                    // Leaves only this lambda call, so the loop goes on to the next instance.
                    return@forEach
                }

                val repository = CardRegistry.getCardRepository(context, mSdkInstance)
                // Clean up deleted cards in the background
                mSdkInstance.taskHandler.execute(
                    Job(
                        "CARDS_SYNC_DELETED_CARDS_TASK",
                        true,
                        DeletedCardsLambda(repository, 12)
                    )
                )

                // Sync card stats in the background
                mSdkInstance.taskHandler.execute(
                    Job(
                        "CARDS_SYNC_STATS_TASK",
                        true,
                        CardSyncTask(cardManager, context, 1)
                    )
                )
            } catch (e: Throwable) {
                // The catch sits inside the loop, so a failure for one instance is logged and the
                // rest are still processed.
                mSdkInstance.logger.log(
                    1, e,
                    message = CardControllerMessage(cardManager, 3)
                )
            }
        }
    }
}
