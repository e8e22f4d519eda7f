package cardscore

import android.content.Context
import app.cards2.CardDismissTracker
import app.cards2.CardRegistry
import app.cards2.CardSyncManager
import app.jobs.Job
import app.sdk.core.InstanceRegistry
import app.tasks2.DeferredTask
import cards.model.Card
import core.model.SdkInstance
import events.EventTracker

/**
 * Card work of one SDK instance that is logged under the card handler's tag. kind is kept as
 * given; 0 is the only kind used.
 */
class CardTrackingHandler(val sdkInstance: SdkInstance, val kind: Int) {

    val tag = "CardsCore_3.4.0_CardHandlerImpl"

    /**
     * Writes the card's campaign state, pin and deletion time to its stored row.
     */
    internal fun updateCard(context: Context, card: Card) {
        CardRegistry.getCardRepository(context, sdkInstance).localStore.updateCard(card)
    }

    /**
     * A click: the card is marked clicked, its update waits for the next flush and the click is
     * tracked.
     */
    internal fun cardClicked(context: Context, card: Card) {
        sdkInstance.logger.log(message = CardDeleteLambda(this, card, 1))
        card.metaData.campaignState.isClicked = true
        CardRegistry.getCardStats(sdkInstance).pendingIds.add(card.cardId)
        // The stored counts are kept: an impression may have been written since Dart got the card.
        CardRegistry.getCardRepository(context, sdkInstance).localStore.markClicked(card.cardId)
        val eventProps = CardSyncManager(2)
        EventTracker.addCardAttributes(card, eventProps)
        InstanceRegistry.getInstance(sdkInstance.instanceMeta.instanceId)?.let { instance ->
            instance.taskHandler.submit(
                Job("TRACK_EVENT", false, DeferredTask(3, instance, context, "MOE_CARD_CLICKED", eventProps))
            )
        }
    }

    /**
     * The card is hidden at once and told to the server with the next deleted-cards sync; the
     * dismissal is tracked.
     */
    internal fun deleteCard(context: Context, card: Card) {
        sdkInstance.logger.log(message = CardDeleteLambda(this, card, 2))
        CardRegistry.getCardRepository(context, sdkInstance).localStore.markDeleted(card.cardId)
        CardDismissTracker.trackCardDismissed(context, sdkInstance, card)
    }
}
