package app.cards2

import android.content.Context
import cards.model.Card
import cardscore.CardDeleteLambda
import cardscore.CardTrackingHandler
import events.EventTracker
import app.sdk.core.InstanceRegistry
import app.jobs.Job
import app.tasks2.DeferredTask
import core.time.TimeUtils

/**
 * Task for tracking card events (impressions and updates).
 *
 * This task handles two related card event operations:
 * 1. Recording card impressions (task type 0) - tracks when a card is displayed
 * 2. Updating card data (task type 1) - persists card changes
 *
 * @param mCardManager CardManager instance for the SDK
 * @param mContext Android Context
 * @param mCard Card object to record impression for or update
 * @param taskType Task type - 0 for impression recording, 1 for card update
 */
internal class CardImpressionTask(
    val mCardManager: CardManager,
    val mContext: Context,
    val mCard: Card,
    val taskType: Int
) : Runnable {
    override fun run() {
        // Any non-zero type only persists the card.
        if (taskType == 0) {
            // Record card impression
            val sdkInstance = mCardManager.sdkInstance
            val handler = CardTrackingHandler(sdkInstance, 0)
            sdkInstance.logger.log(message = CardDeleteLambda(handler, mCard, 0))

            val state = CardRegistry.getCardStats(sdkInstance)
            val campaignState = state.trackedIds
            val cardId = mCard.cardId

            // Check if impression is already recorded for this card
            if (!campaignState.contains(cardId)) {
                // Update impression counts
                val cardClonedMetaData = mCard.metaData
                val cs = cardClonedMetaData.campaignState
                // The metadata is changed in place, so mCard carries the new counts into
                // updateCard below.
                cs.localShowCount++
                cs.totalShowCount++

                // Record impression time for the first time
                if (cs.firstSeen == -1L) {
                    cs.firstSeen = TimeUtils.currentTimeMillis()

                    // Calculate deletion time based on expiry configuration
                    val expiry = cardClonedMetaData.displayControl.expireAfterSeen
                    // An expiry of -1 leaves deletionTime unchanged. Example: first impression at
                    // 10000 with expiry 3600 gives deletionTime 13600.
                    if (expiry != -1L) {
                        cardClonedMetaData.deletionTime = cs.firstSeen + expiry
                    }
                }

                // Mark this card as having recorded impression
                state.trackedIds.add(cardId)

                // Add to pending updates
                state.pendingIds.add(cardId)

                // Persist the card changes
                handler.updateCard(mContext, mCard)

                // Track impression event
                val eventProps = CardSyncManager(2)
                EventTracker.addCardAttributes(mCard, eventProps)
                eventProps.isInteractive = false
                val instanceId = sdkInstance.instanceMeta.instanceId
                // If no instance is registered for the app id, no event is sent, but the counts
                // were already persisted above.
                InstanceRegistry.getInstance(instanceId)?.let { instance ->
                    instance.taskHandler.submit(
                        Job(
                            "TRACK_EVENT",
                            false,
                            DeferredTask(
                                3,
                                instance,
                                mContext,
                                "MOE_CARD_IMPRESSION",
                                eventProps
                            )
                        )
                    )
                }
            }
        } else {
            // Persist card changes
            CardTrackingHandler(mCardManager.sdkInstance, 0).updateCard(mContext, mCard)
        }
    }
}
