package app.campaignstate

import android.content.Context
import app.inapp.ComponentRegistry
import app.inapp.campaign.Campaign
import core.model.SdkInstance
import core.time.TimeUtils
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
            // Seconds, as the evaluator compares them with the global state's current time.
            val now = TimeUtils.currentSeconds()
            cache.campaignMetaList = updated(cache.campaignMetaList, now)
            cache.sessionStartCampaigns = updated(cache.sessionStartCampaigns, now)
            cache.screenLoadCampaigns = updated(cache.screenLoadCampaigns, now)
            cache.selfHandledCampaigns = updated(cache.selfHandledCampaigns, now)
            // The stored row and the global last show time keep them across cache reloads.
            val localRepository = ComponentRegistry.getLocalRepository(context, sdkInstance).localRepository
            localRepository.storeLastShownTime(now)
            cache.campaignMetaList.firstOrNull { it.campaignMeta.campaignId == campaignId }
                ?.let { localRepository.updateCampaignState(campaignId, it.counters) }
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
