package ui.style

import inapp.CampaignContext
import session.meta.CampaignMode
import session.meta.ScreenOrientation

/**
 * A campaign ready for display, as the server sends it for one campaign id. templateType names
 * the template, for example "POP_UP", "NON_INTRUSIVE" or "SELF_HANDLED"; inAppType tells whether
 * it is drawn natively or as HTML.
 */
abstract class CampaignPayload(
    val campaignId: String,
    val campaignName: String,
    val templateType: String,
    val dismissInterval: Long,
    val campaignContext: CampaignContext,
    val inAppType: CampaignMode,
    val supportedOrientations: Set<ScreenOrientation>
)
