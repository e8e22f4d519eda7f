/*
 * Records a shown nudge: the campaign fields go to CampaignMeta unchanged, and the position is the
 * only field added, exposed to Java as a plain field.
 */
package app.config

import app.messaging.action.InAppPosition
import inapp.CampaignContext
import session.meta.CampaignMode
import session.meta.ScreenOrientation

/**
 * A shown nudge, which also keeps the position it occupies.
 */
class NonIntrusiveInAppConfigMeta(
    instanceId: String,
    campaignId: String,
    containerId: Int,
    supportedOrientations: Set<ScreenOrientation>,
    @JvmField val position: InAppPosition,
    inAppType: CampaignMode,
    templateType: String,
    campaignName: String,
    campaignContext: CampaignContext
) : CampaignMeta(
    instanceId,
    campaignId,
    containerId,
    supportedOrientations,
    inAppType,
    templateType,
    campaignName,
    campaignContext
) {

    override fun toString(): String {
        // Prints the position first, then CampaignMeta's own text, in the same shape as
        // InAppPayloadMeta's text.
        return "NonIntrusiveInAppConfigMeta(position=$position, ${super.toString()})"
    }
}
