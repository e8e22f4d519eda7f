package inapp

import app.model.AccountMeta

/**
 * A click on a self-handled campaign: the account, the campaign and the action clicked. Readers
 * cast the campaign data and action to their types.
 */
class InAppData(val accountMeta: AccountMeta, val campaignData: Any, val renderConfig: Any) {

    override fun toString(): String {
        return "InAppData(accountMeta=$accountMeta, campaignData=$campaignData, renderConfig=$renderConfig)"
    }
}
