/*
 * Pairs a card id with its global campaign state, display control and raw campaign JSON,
 * serialized through CardPayloadSerializer.
 */
package cards.internal.model

import cardpayload.CardPayloadSerializer
import cards.model.DisplayControl
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.Serializable

@Serializable(with = CardPayloadSerializer::class)
internal data class CardPayload(
    val cardId: String,
    val globalCampaignState: GlobalCampaignState,
    val displayControl: DisplayControl,
    val campaignPayload: JsonObject
)
