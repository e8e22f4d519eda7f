package app.cards2

import android.content.Context
import cardscore.CardLambda
import cardscore.CardTrackingHandler
import events.EventTracker
import cardscore.CardExpiryChecker
import app.sdk.core.InstanceRegistry
import app.jobs.Job
import cardscore.MarshallingHelper as TypedHandler
import storage.PreferenceStore
import app.tasks2.DeferredTask
import core.time.TimeUtils

/**
 * Background tasks for card synchronization.
 *
 * This task handles:
 * 1. Tracking delivery of new cards that are already expired (task type 0)
 * 2. Syncing card stats once the sync interval has passed (task type 1)
 *
 * @param mCardManager CardManager instance for the SDK
 * @param mContext Android Context
 * @param taskType Task type - 0 for expiry checking, 1 for stats sync
 */
class CardSyncTask(
    val mCardManager: CardManager,
    val mContext: Context,
    val taskType: Int
) : Runnable {
    override fun run() {
        // Any value other than 0 runs the stats sync branch, not only 1.
        if (taskType == 0) {
            // Track delivery of new cards that are already expired
            val sdkInstance = mCardManager.sdkInstance
            val handler = CardTrackingHandler(sdkInstance, 0)
            try {
                sdkInstance.logger.log(message = CardLambda(handler, 5))
                val repository = CardRegistry.getCardRepository(mContext, sdkInstance)
                val allCards = repository.localStore.getAllCards()
                // With no stored cards there is nothing to check or mark.
                if (allCards.isEmpty()) return

                val cardEntities = TypedHandler(sdkInstance.logger).mapCardEntities(allCards)
                val checker = CardExpiryChecker(sdkInstance.logger)
                // One timestamp for the whole pass, so every card is judged against the same
                // instant.
                val now = System.currentTimeMillis()

                for (card in cardEntities) {
                    // If it's a new card and it's already expired, track its delivery
                    if (card.metaData.isNewCard) {
                        val isExpired = checker.isCardExpired(card, now)
                        if (isExpired) {
                            val eventProps = CardSyncManager(2)
                            EventTracker.addCardMetaAttributes(card.metaData, card.category, eventProps)

                            eventProps.isInteractive = false
                            val instanceId = sdkInstance.instanceMeta.instanceId
                            // If no instance is registered for this app id, no event is sent, but
                            // the card is still marked delivered below.
                            InstanceRegistry.getInstance(instanceId)?.let { instance ->
                                instance.taskHandler.submit(
                                    Job(
                                        "TRACK_EVENT",
                                        false,
                                        DeferredTask(
                                            3,
                                            instance,
                                            mContext,
                                            "MOE_CARD_DELIVERED",
                                            eventProps
                                        )
                                    )
                                )
                            }

                            // Mark the card as delivered
                            repository.markCardDelivered(card.cardId)
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any failure is logged and ends the pass. Cards marked before the failure stay
                // marked.
                sdkInstance.logger.log(
                    1,
                    e,
                    message = CardLambda(handler, 6)
                )
            }
        } else {
            // Sync card stats once the sync interval has passed
            val context = mContext
            val sdkInstance = mCardManager.sdkInstance
            try {
                val repository = CardRegistry.getCardRepository(context, sdkInstance)
                // A missing timestamp reads as 0, so the first check passes for any interval
                // shorter than the current time.
                val lastSyncTime = (repository.localStore.preferences as PreferenceStore).preferences
                    .getLong("card_stats_last_sync_time", 0L)
                // Example: last sync 1000 with interval 500 syncs once the current time exceeds
                // 1500. At exactly 1500 it waits.
                if (lastSyncTime + repository.localStore.getCardsConfig().statsSyncInterval < TimeUtils.currentTimeMillis()) {
                    repository.syncCardStats()
                } else {
                    sdkInstance.logger.log(message = CardControllerMessage(mCardManager, 4))
                }
            } catch (e: Throwable) {
                // A failed cast, a repository error or a sync failure is logged here rather than
                // thrown.
                sdkInstance.logger.log(
                    1,
                    e,
                    message = CardControllerMessage(mCardManager, 5)
                )
            }
        }
    }
}
