/*
 * Holds a card's campaign state, display rules, key-value extras and raw campaign JSON. Only
 * isPinned and deletionTime are var, so only those two can change after construction. Equality
 * stays the default identity check.
 */
package cards.model

import org.json.JSONObject

internal class MetaData(
    var isPinned: Boolean,
    val campaignState: CampaignState,
    var deletionTime: Long,
    val displayControl: DisplayControl,
    val metaData: Map<String, String?>,
    val isNewCard: Boolean,
    val updatedTime: Long,
    val campaignPayload: JSONObject
) {

    override fun toString(): String {
        return "MetaData(isPinned=$isPinned, campaignState=$campaignState, deletionTime=$deletionTime, displayControl=$displayControl, metaData=$metaData, isNewCard=$isNewCard, updatedTime=$updatedTime, campaignPayload=$campaignPayload)"
    }
}
