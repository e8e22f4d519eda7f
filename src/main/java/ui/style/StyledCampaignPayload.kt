package ui.style

import app.messaging.action.InAppPosition
import inapp.CampaignContext
import session.meta.CampaignMode
import session.meta.ScreenOrientation

/**
 * A natively drawn campaign: its views are built from [primaryContainer]. Nudges sit at
 * [position]; several nudges at one position are shown by [priority].
 */
class StyledCampaignPayload(
    campaignId: String,
    campaignName: String,
    templateType: String,
    dismissInterval: Long,
    campaignContext: CampaignContext,
    supportedOrientations: Set<ScreenOrientation>,
    val primaryContainer: Container,
    @JvmField val position: InAppPosition,
    val priority: Long
) : CampaignPayload(
    campaignId,
    campaignName,
    templateType,
    dismissInterval,
    campaignContext,
    CampaignMode.NATIVE,
    supportedOrientations
) {

    override fun toString(): String {
        return "StyledCampaignPayload(campaignId='$campaignId', templateType='$templateType', primaryContainer=$primaryContainer, position=$position, priority=$priority)"
    }
}
