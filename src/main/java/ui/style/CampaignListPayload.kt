package ui.style

import kotlinx.serialization.json.JsonObject

/**
 * The campaigns list response: the payloads of the campaigns to show, the elements sent beside
 * them, rti and the response meta, which may carry the device frequency data.
 */
class CampaignListPayload(
    val rti: Long,
    val inApps: List<CampaignPayload>,
    val elements: List<JsonObject>,
    val meta: JsonObject?
) {

    override fun toString(): String {
        return "CampaignListPayload(rti=$rti, inApps=$inApps, elements=$elements, meta=$meta)"
    }
}
