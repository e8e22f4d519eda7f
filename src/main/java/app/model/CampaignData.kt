package app.model

import inapp.CampaignContext

/**
 * The campaign an in-app callback or tracked event is about: its id, name and context.
 */
class CampaignData(
    val campaignId: String,
    val campaignName: String,
    val campaignContext: CampaignContext
) {

    override fun toString(): String {
        return "CampaignData(campaignId='$campaignId', campaignName='$campaignName', campaignContext=$campaignContext)"
    }
}
