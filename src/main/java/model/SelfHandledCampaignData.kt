package model

import app.model.AccountMeta
import app.model.CampaignData

/**
 * A self-handled campaign handed to the app's callback with the campaign and account it belongs to.
 */
class SelfHandledCampaignData(
    val campaignData: CampaignData,
    val accountMeta: AccountMeta,
    val campaign: SelfHandledCampaign
) {

    override fun toString(): String {
        return "SelfHandledCampaignData(campaignData=$campaignData, accountMeta=$accountMeta, campaign=$campaign)"
    }
}
