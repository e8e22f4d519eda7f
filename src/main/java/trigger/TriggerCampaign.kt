package trigger

import campaign.CampaignModule
import core.model.Event
import org.json.JSONObject

/**
 * A stored row of TRIGGERED_CAMPAIGN_PATHS: the campaign's trigger path and the last primary event
 * that matched it, if any.
 */
data class TriggerCampaign(
    val campaignId: String,
    val module: CampaignModule,
    val campaignPath: JSONObject,
    val primaryEventTime: Long,
    val campaignExpiryTime: Long,
    val timeForSecondaryEvent: Long,
    val enrichedEvent: Event?
)
