/*
 * Holds one stored card's state as read-only values: ids, visibility, category, pin, campaign and
 * deletion state, new and deleted flags, priority and the campaign JSON. It is a plain class, so
 * it compares by reference and has no generated copy or toString, and its own toString lists every
 * field.
 */
package cards.internal.model

import cards.model.CampaignState
import cards.model.VisibilityStatus
import kotlinx.serialization.json.JsonObject

class CardEntity(
    val id: Long,
    val cardId: String,
    val visibilityStatus: VisibilityStatus,
    val category: String,
    val lastUpdatedTime: Long,
    val campaignPayload: JsonObject,
    val isPinned: Boolean,
    val campaignState: CampaignState,
    val deletionTime: Long,
    val isNewCard: Boolean,
    val isDeleted: Boolean,
    val priority: Int
) {
    override fun toString(): String {
        return buildString {
            append("CardEntity(id=")
            append(id)
            // Only cardId and category are wrapped in single quotes, so an empty or blank string
            // still shows in the output, while the other fields are printed bare.
            append(", cardId='")
            append(cardId)
            append("', visibilityStatus=")
            append(visibilityStatus)
            append(", category='")
            append(category)
            append("', lastUpdatedTime=")
            append(lastUpdatedTime)
            append(", campaignPayload=")
            append(campaignPayload)
            append(", isPinned=")
            append(isPinned)
            append(", campaignState=")
            append(campaignState)
            append(", deletionTime=")
            append(deletionTime)
            append(", isNewCard=")
            append(isNewCard)
            append(", isDeleted=")
            append(isDeleted)
            append(", priority=")
            append("$priority")
            append(')')
        }
    }
}
