package app.config

import app.messaging.action.InAppPosition
import ui.style.StyledCampaignPayload

/**
 * A shown native campaign: it keeps the whole payload so its views can be built again, with the
 * position and priority it was shown at.
 */
class InAppCampaignMeta(
    instanceId: String,
    @JvmField val position: InAppPosition,
    val payload: StyledCampaignPayload,
    val priority: Long
) : CampaignMeta(
    instanceId,
    payload.campaignId,
    payload.primaryContainer.id + 20000,
    payload.supportedOrientations,
    payload.inAppType,
    payload.templateType,
    payload.campaignName,
    payload.campaignContext
) {

    override fun toString(): String {
        return "InAppCampaignMeta(position=$position, priority=$priority, ${super.toString()})"
    }
}
