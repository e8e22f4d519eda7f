/*
 * Holds an HTML campaign's page beside the common campaign fields, and always sets the display
 * mode to HTML. NonIntrusiveCampaignPayload extends it with a screen position.
 */
package ui.style

import inapp.CampaignContext
import session.meta.CampaignMode
import session.meta.ScreenOrientation

/**
 * An HTML campaign; its page is [htmlContent], with assets stored under the campaign id.
 */
open class BasicCampaignPayload(
    campaignId: String,
    campaignName: String,
    templateType: String,
    dismissInterval: Long,
    campaignContext: CampaignContext,
    supportedOrientations: Set<ScreenOrientation>,
    val htmlContent: String?
) : CampaignPayload(
    campaignId,
    campaignName,
    templateType,
    dismissInterval,
    campaignContext,
    CampaignMode.HTML,
    supportedOrientations
) {

    /**
     * Prints only the id and template type, leaving out the HTML content, which may be long.
     */
    override fun toString(): String {
        return "BasicCampaignPayload(campaignId='$campaignId', templateType='$templateType')"
    }
}
