package app.config

import inapp.CampaignContext
import session.meta.CampaignMode
import session.meta.ScreenOrientation

/**
 * What is kept of a shown campaign so it can be found again, for example to re-render it after
 * the screen rotates. containerId is the id of the campaign's root view.
 */
open class CampaignMeta(
    val instanceId: String,
    val campaignId: String,
    val containerId: Int,
    val supportedOrientations: Set<ScreenOrientation>,
    val inAppType: CampaignMode,
    val templateType: String,
    val campaignName: String,
    val campaignContext: CampaignContext
) {

    override fun toString(): String {
        return "CampaignMeta(instanceId='$instanceId', campaignId='$campaignId', containerId=$containerId, supportedOrientations=$supportedOrientations, inAppType=$inAppType, templateType='$templateType', campaignName='$campaignName', campaignContext=$campaignContext)"
    }
}
