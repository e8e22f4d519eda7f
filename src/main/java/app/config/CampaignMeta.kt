package app.config

import inapp.CampaignContext
import session.meta.CampaignMode
import session.meta.ScreenOrientation

/**
 * What is kept of a shown campaign so it can be found again, for example to re-render it after
 * the screen rotates. containerId is the id of the campaign's root view.
 */
open class CampaignMeta(
    @JvmField val instanceId: String,
    @JvmField val campaignId: String,
    @JvmField val containerId: Int,
    @JvmField val supportedOrientations: Set<ScreenOrientation>,
    @JvmField val inAppType: CampaignMode,
    @JvmField val templateType: String,
    @JvmField val campaignName: String,
    @JvmField val campaignContext: CampaignContext
) {

    override fun toString(): String {
        return "CampaignMeta(instanceId='$instanceId', campaignId='$campaignId', containerId=$containerId, supportedOrientations=$supportedOrientations, inAppType=$inAppType, templateType='$templateType', campaignName='$campaignName', campaignContext=$campaignContext)"
    }
}
