package inapp

import app.model.AccountMeta
import campaigndata.RequestHolder

/**
 * The self-handled campaigns available for one account.
 */
class InAppCampaignsData(val accountMeta: AccountMeta, val campaigns: List<RequestHolder>) {

    override fun toString(): String {
        return "InAppCampaignsData(accountMeta=$accountMeta, campaigns=$campaigns)"
    }
}
