package ui.style

import inapp.CampaignContext
import org.json.JSONObject
import session.meta.CampaignMode
import session.meta.ScreenOrientation

/**
 * A campaign ready for display, as the server sends it for one campaign id. templateType names
 * the template, for example "POP_UP", "NON_INTRUSIVE" or "SELF_HANDLED"; inAppType tells whether
 * it is drawn natively or as HTML.
 */
abstract class CampaignPayload(
    @JvmField val campaignId: String,
    @JvmField val campaignName: String,
    @JvmField val templateType: String,
    @JvmField val dismissInterval: Long,
    @JvmField val campaignContext: CampaignContext,
    @JvmField val inAppType: CampaignMode,
    @JvmField val supportedOrientations: Set<ScreenOrientation>
) {
    /** The meta the server sent beside the campaign (its device frequency data), null when none. */
    @JvmField
    var nonIntrusive: JSONObject? = null
}
