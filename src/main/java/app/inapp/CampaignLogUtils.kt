package app.inapp

import app.inapp.campaign.Campaign
import core.model.SdkInstance

internal object CampaignLogUtils {

    /** Logs the campaigns a filtering pass left unevaluated; nothing is tracked for them. */
    fun logEmpty(campaigns: List<Campaign>, sdkInstance: SdkInstance) {
        sdkInstance.logger.log {
            "InApp_10.1.0_CampaignLogUtils logEmpty() : campaigns not evaluated: ${campaigns.map { it.campaignMeta.campaignId }}"
        }
    }
}
