package cardscore

import cards.model.Card

/**
 * Builds the card handler's log message about one card, chosen by index when invoked.
 */
internal class CardDeleteLambda(val handler: CardTrackingHandler, val card: Card, val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        val tag = handler.tag
        return when (index) {
            0 -> "$tag cardShown() : card id: ${card.cardId}"
            1 -> "$tag cardClicked() : card id: ${card.cardId}"
            // 2 and any other index
            else -> "$tag deleteCard() : card id: ${card.cardId}"
        }
    }
}
