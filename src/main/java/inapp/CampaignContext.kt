package inapp

import org.json.JSONObject

/**
 * The campaign context sent with a campaign: the formatted campaign id, the context JSON as
 * received and its entries as attributes for tracking.
 */
class CampaignContext(
    val formattedCampaignId: String,
    val payload: JSONObject,
    val attributes: Map<String, Any>
) {

    override fun toString(): String {
        return "CampaignContext(formattedCampaignId='$formattedCampaignId', payload=$payload, attributes=$attributes)"
    }
}
