package app.logging

import app.inapp.campaign.Campaign
import ui.style.CampaignPayload

/**
 * DeliveryLogger texts about one campaign; [kind] selects the text, [campaign] is a Campaign or a
 * CampaignPayload and [argument] the status, reason or campaign ids logged with it.
 */
class CampaignLogLambda(
    val owner: Any?,
    val campaign: Any?,
    val argument: Any?,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        20 -> "InApp_10.1.0_DeliveryLogger trackPayloadStatus() : Campaign-id: ${(campaign as CampaignPayload).campaignId}, status code: $argument"
        21 -> "InApp_10.1.0_DeliveryLogger trackHigherPriorityCampaign() : Campaign-id: ${(campaign as Campaign).campaignMeta.campaignId}, higher priority campaigns: $argument"
        22 -> "InApp_10.1.0_DeliveryLogger logCampaignReason() : Campaign-id: ${(campaign as Campaign).campaignMeta.campaignId}, reason: $argument"
        // 23 and any other kind.
        else -> "InApp_10.1.0_DeliveryLogger trackPayloadReason() : Campaign-id: ${(campaign as CampaignPayload).campaignId}, reason: $argument"
    }
}
