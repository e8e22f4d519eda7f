/*
 * Adds to the HTML campaign the screen position of the nudge and passes every other field to
 * BasicCampaignPayload, so its display mode is always HTML.
 */
package ui.style

import app.messaging.action.InAppPosition
import inapp.CampaignContext
import session.meta.CampaignMode
import session.meta.ScreenOrientation

/**
 * An HTML nudge: shown at [position] without blocking the screen behind it.
 */
class NonIntrusiveCampaignPayload(
    campaignId: String,
    campaignName: String,
    templateType: String,
    dismissInterval: Long,
    campaignContext: CampaignContext,
    supportedOrientations: Set<ScreenOrientation>,
    htmlContent: String?,
    @JvmField val position: InAppPosition
) : BasicCampaignPayload(
    campaignId,
    campaignName,
    templateType,
    dismissInterval,
    campaignContext,
    supportedOrientations,
    htmlContent
) {

    /**
     * Adds the position to the id and template type and, like its parent, leaves out the HTML
     * content.
     */
    override fun toString(): String {
        return "NonIntrusiveCampaignPayload(campaignId='$campaignId', templateType='$templateType', position=$position)"
    }
}
