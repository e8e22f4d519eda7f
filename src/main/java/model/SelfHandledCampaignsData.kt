package model

import app.model.AccountMeta

/**
 * The self-handled campaigns of one account handed to the app's callback; empty when none can be
 * shown.
 */
class SelfHandledCampaignsData(val accountMeta: AccountMeta, val campaigns: List<SelfHandledCampaignData>) {

    override fun toString(): String {
        return "SelfHandledCampaignsData(accountMeta=$accountMeta, campaigns=$campaigns)"
    }
}
