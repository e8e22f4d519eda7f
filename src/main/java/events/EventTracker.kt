package events

import app.cards2.CardSyncManager
import cards.model.Card
import cards.model.MetaData

/**
 * Adds a card's attributes to the properties of a card event.
 */
internal object EventTracker {

    /**
     * The campaign meta of the card, each under its own key, and the card's category.
     */
    fun addCardMetaAttributes(metaData: MetaData, category: String, properties: CardSyncManager) {
        for ((key, value) in metaData.metaData) {
            properties.addAttribute(value, key)
        }
        properties.addAttribute(category, "card_category")
    }

    /**
     * The attributes of a card event: those of the card's meta and its category.
     */
    fun addCardAttributes(card: Card, properties: CardSyncManager) {
        addCardMetaAttributes(card.metaData, card.category, properties)
    }
}
