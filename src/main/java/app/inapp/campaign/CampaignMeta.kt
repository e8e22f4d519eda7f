package app.inapp.campaign

import app.messaging.action.InAppPosition
import inapp.CampaignContext
import session.meta.CampaignMode
import session.meta.CampaignType
import session.meta.ScreenOrientation

/**
 * What decides whether and where a campaign shows. templateType is the template name
 * (NON_INTRUSIVE, POP_UP, FULL_SCREEN, SELF_HANDLED...); only a NON_INTRUSIVE campaign has a
 * nudge position. variant names the version of the campaign the user is in, sent back when its
 * payload is fetched.
 */
class CampaignMeta(
    @JvmField val campaignId: String,
    @JvmField val campaignName: String,
    @JvmField val expiryTime: Long,
    @JvmField val lastUpdatedTime: Long,
    @JvmField val templateType: String,
    @JvmField val inAppType: CampaignMode,
    @JvmField val campaignType: CampaignType,
    @JvmField val supportedOrientations: Set<ScreenOrientation>,
    @JvmField val displayControl: DisplayControl,
    @JvmField val deliveryControl: DeliveryControl,
    @JvmField val tags: Set<String>,
    @JvmField val nudgePosition: InAppPosition?,
    @JvmField val campaignContext: CampaignContext?,
    @JvmField val variant: String?
) {

    override fun toString(): String {
        return "CampaignMeta(campaignId='$campaignId', campaignName='$campaignName', expiryTime=$expiryTime, " +
            "lastUpdatedTime=$lastUpdatedTime, templateType='$templateType', inAppType=$inAppType, " +
            "campaignType=$campaignType, supportedOrientations=$supportedOrientations, " +
            "displayControl=$displayControl, deliveryControl=$deliveryControl, tags=$tags, " +
            "nudgePosition=$nudgePosition, campaignContext=$campaignContext, variant=$variant)"
    }
}
