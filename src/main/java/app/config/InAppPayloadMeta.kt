/*
 * Records a shown HTML campaign: the payload supplies every campaign field passed to CampaignMeta,
 * and only the instance and container ids come from outside.
 */
package app.config

import ui.style.BasicCampaignPayload

/**
 * A shown HTML campaign, which keeps its payload.
 */
class InAppPayloadMeta(
    instanceId: String,
    val payload: BasicCampaignPayload,
    containerId: Int
) : CampaignMeta(
    instanceId,
    payload.campaignId,
    containerId,
    payload.supportedOrientations,
    payload.inAppType,
    payload.templateType,
    payload.campaignName,
    payload.campaignContext
) {

    override fun toString(): String {
        // Prints the payload first, then CampaignMeta's own text.
        return "InAppPayloadMeta(payload=$payload, ${super.toString()})"
    }
}
