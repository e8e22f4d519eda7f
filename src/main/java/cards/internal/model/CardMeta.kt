/*
 * Carries a card's metadata for internal use: ids, category, pin, campaign and deletion state,
 * display control, an untyped metaData map, newness, update time and campaign JSON. Its toString
 * prints all eleven fields in declaration order, quoting only cardId and category.
 */
package cards.internal.model

import cards.model.CampaignState
import cards.model.DisplayControl
import kotlinx.serialization.json.JsonObject

internal class CardMeta(
    val id: Long,
    val cardId: String,
    val category: String,
    val isPinned: Boolean,
    val campaignState: CampaignState,
    val deletionTime: Long,
    val displayControl: DisplayControl,
    val metaData: Map<*, *>,
    val isNewCard: Boolean,
    val updatedTime: Long,
    val campaignPayload: JsonObject
) {
    override fun toString(): String {
        return "CardMeta(id=$id, cardId='$cardId', category='$category', isPinned=$isPinned, campaignState=$campaignState, " +
            "deletionTime=$deletionTime, displayControl=$displayControl, metaData=$metaData, isNewCard=$isNewCard, " +
            "updatedTime=$updatedTime, campaignPayload=${campaignPayload})"
    }
}
