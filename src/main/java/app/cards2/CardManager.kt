/*
 * Coordinates card work for one SDK instance: it reads, flushes and clears stored cards through
 * the repository that CardRegistry caches under the instance id, and resets the id sets held in
 * the shared CardStats for that instance. Sync and delivery tracking are not run on the caller's
 * thread but queued as jobs on the instance's task handler. The storage methods catch every
 * Throwable and only log it.
 */
package app.cards2

import android.content.Context
import app.core2.SyncCallback
import cardscore.CardLambda
import cardscore.CardTrackingHandler
import app.jobs.Job
import listeners.CardListener
import messages.SyncLogMessage
import cardscore.MarshallingHelper as TypedHandler
import app.core2.SyncCallback as SyncResultListener
import runnables.CardsSyncRunnable
import core.model.SdkInstance
import cards.model.enums.CardSyncType as SyncType

/**
 * Coordinates card operations for one SDK instance.
 */
class CardManager(val sdkInstance: SdkInstance) {

    var listener: CardListener? = null

    val syncManager = CardSyncManager(sdkInstance)

    // Clears stored cards and the in-memory card state
    fun clearData(context: Context) {
        val handler = CardTrackingHandler(sdkInstance, 0)
        try {
            sdkInstance.logger.log(message = CardLambda(handler, 3))
            CardRegistry.getCardRepository(context, sdkInstance).clearData()
            val state = CardRegistry.getCardStats(sdkInstance)
            // All three id sets are emptied together to match the emptied store; a stale
            // trackedIds entry would make CardImpressionTask skip the impression count and event
            // for a card with the same id later.
            state.syncedIds.clear()
            state.pendingIds.clear()
            state.trackedIds.clear()
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e, message = CardLambda(handler, 4))
        }
    }

    fun getCards(context: Context): List<*> {
        try {
            val parser = TypedHandler(sdkInstance.logger)
            return parser.mapCards(CardRegistry.getCardRepository(context, sdkInstance).getCards())
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, message = CardControllerMessage(this, 0))
            // On any failure the caller gets an empty list, which looks the same as having no
            // cards.
            return emptyList<Any?>()
        }
    }

    // Flushes pending data, then clears stored cards and the in-memory card state
    fun flushAndClear(context: Context) {
        val handler = CardTrackingHandler(sdkInstance, 0)
        try {
            sdkInstance.logger.log(message = CardLambda(handler, 8))
            val repository = CardRegistry.getCardRepository(context, sdkInstance)
            // Flushing and the stats sync run before clearData, while the stored data still
            // exists; the in-memory sets are reset only after all three repository calls succeed.
            repository.flushUpdates()
            repository.syncCardStats()
            repository.clearData()
            val state = CardRegistry.getCardStats(sdkInstance)
            state.syncedIds.clear()
            state.pendingIds.clear()
            state.trackedIds.clear()
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e, message = CardLambda(handler, 1))
        }
    }

    fun syncCards(
        context: Context,
        syncType: SyncType,
        resultListener: SyncResultListener?,
        callback: SyncCallback?
    ) {
        sdkInstance.logger.log(message = SyncLogMessage(14, this, syncType))
        // The sync runs later as a job, so this returns at once; outcomes reach the caller only
        // through callback and resultListener.
        sdkInstance.taskHandler.execute(
            Job(
                "CARDS_SYNC_TASK",
                false,
                CardsSyncRunnable(this, context, syncType, callback, resultListener, 6)
            )
        )
    }

    // Flushes pending updates and syncs card stats
    fun flush(context: Context) {
        val handler = CardTrackingHandler(sdkInstance, 0)
        try {
            sdkInstance.logger.log(message = CardLambda(handler, 0))
            val repository = CardRegistry.getCardRepository(context, sdkInstance)
            repository.flushUpdates()
            repository.syncCardStats()
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e, message = CardLambda(handler, 2))
        }
    }

    fun trackDelivery(context: Context) {
        // Queues CardSyncTask type 0, which sends a delivery event for each new card that is
        // already expired and marks it delivered.
        sdkInstance.taskHandler.submit(
            Job("CARD_DELIVERY_TASK", true, CardSyncTask(this, context, 0))
        )
    }
}
