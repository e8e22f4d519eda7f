package cardscore

import cards.model.Card
import logging.Logger2

/**
 * Tells whether a card has passed one of the expiries of its display controls. Times are epoch
 * milliseconds; -1 marks an expiry that is not set or a time not reached yet.
 */
internal class CardExpiryChecker(private val logger: Logger2) {

    fun isCardExpired(card: Card, now: Long): Boolean {
        val metaData = card.metaData
        val displayControl = metaData.displayControl
        val campaignState = metaData.campaignState
        val expired = (displayControl.expireAt != -1L && now > displayControl.expireAt) ||
            (metaData.deletionTime != -1L && now > metaData.deletionTime) ||
            (displayControl.expireAfterDelivered != -1L && campaignState.firstReceived != -1L &&
                now > campaignState.firstReceived + displayControl.expireAfterDelivered) ||
            (displayControl.expireAfterSeen != -1L && campaignState.firstSeen != -1L &&
                now > campaignState.firstSeen + displayControl.expireAfterSeen)
        logger.log { "CardsCore_3.4.0_CardExpiryChecker isCardExpired() : ${card.cardId} expired: $expired" }
        return expired
    }
}
