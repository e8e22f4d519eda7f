package sdk.startup

import cards.model.CampaignState
import org.json.JSONObject

/**
 * A card's campaign state as JSON, under the names the cards data JSON uses. A missing count
 * reads as 0 and a missing time as -1 (not reached yet).
 */
object CampaignStateMapper {

    @JvmStatic
    fun toJson(campaignState: CampaignState): JSONObject =
        JSONObject().put("localShowCount", campaignState.localShowCount)
            .put("isClicked", campaignState.isClicked)
            .put("firstReceived", campaignState.firstReceived)
            .put("firstSeen", campaignState.firstSeen)
            .put("totalShowCount", campaignState.totalShowCount)

    @JvmStatic
    fun fromJson(json: JSONObject): CampaignState =
        CampaignState(
            json.optLong("localShowCount", 0L),
            json.optBoolean("isClicked", false),
            json.optLong("firstReceived", -1L),
            json.optLong("firstSeen", -1L),
            json.optLong("totalShowCount", 0L)
        )
}
