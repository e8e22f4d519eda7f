package app.campaignstate

import android.content.Context
import app.inapp.ComponentRegistry
import app.inapp.campaign.Campaign
import core.model.SdkInstance
import session.meta.CampaignStateUpdateType

/**
 * Updates the counters of one campaign after a state change; for [CampaignStateUpdateType.SHOWN]
 * the show count grows by one and the last show time is now. Campaigns are held in the instance's
 * in-app cache, so every list there that holds the campaign gets the new counters.
 */
internal class StateUpdateTask(
    private val kind: Int,
    private val context: Context,
    private val sdkInstance: SdkInstance,
    private val updateType: CampaignStateUpdateType,
    private val campaignId: String,
) : Runnable {

    override fun run() {
        try {
            sdkInstance.logger.log { "StateUpdateTask run() : $updateType, campaignId: $campaignId" }
            val cache = ComponentRegistry.getInAppCache(sdkInstance)
            val now = System.currentTimeMillis()
            cache.campaignMetaList = updated(cache.campaignMetaList, now)
            cache.sessionStartCampaigns = updated(cache.sessionStartCampaigns, now)
            cache.screenLoadCampaigns = updated(cache.screenLoadCampaigns, now)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "StateUpdateTask run() : " }
        }
    }

    private fun updated(campaigns: List<Campaign>, now: Long): MutableList<Campaign> =
        campaigns.mapTo(ArrayList()) { campaign ->
            if (campaign.campaignMeta.campaignId != campaignId) return@mapTo campaign
            val counters = when (updateType) {
                CampaignStateUpdateType.SHOWN ->
                    campaign.counters.copy(showCount = campaign.counters.showCount + 1, lastShowTime = now)
            }
            Campaign(campaign.campaignType, campaign.status, campaign.deletionTime, campaign.campaignMeta, counters)
        }
}
