package ui.style

import inapp.CampaignContext
import session.meta.CampaignMode
import session.meta.ScreenOrientation

/**
 * A campaign the app draws itself: [payload] is handed to the app's callback as it came.
 */
class SelfHandledCampaignPayload(
    campaignId: String,
    campaignName: String,
    dismissInterval: Long,
    campaignContext: CampaignContext,
    inAppType: CampaignMode,
    supportedOrientations: Set<ScreenOrientation>,
    val payload: String
) : CampaignPayload(
    campaignId,
    campaignName,
    "SELF_HANDLED",
    dismissInterval,
    campaignContext,
    inAppType,
    supportedOrientations
) {

    override fun toString(): String {
        return "SelfHandledCampaignPayload(campaignId='$campaignId', dismissInterval=$dismissInterval, payload='$payload')"
    }
}
