package app.events

import app.feed.CardJsonMapper
import app.model.AccountMeta
import cards.model.CardData
import org.json.JSONObject

/**
 * The Flutter cards channel's fetchCards side: turns the cards fetched for one category into the
 * JSON handed back to Dart.
 */
internal class EventDataBuilder {

    companion object {
        @JvmStatic
        fun buildJson(cardData: CardData, category: String): JSONObject =
            CardJsonMapper.toCardsDataJson(cardData.data as AccountMeta, cardData, category)
    }
}
