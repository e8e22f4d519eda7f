package inapp

import app.model.AccountMeta
import model.SelfHandledCampaignsData

/**
 * The app's callback for the self-handled campaigns that can be shown now. Called on the main
 * thread.
 */
interface SelfHandledCampaignsCallback {

    fun onSuccess(data: SelfHandledCampaignsData)

    fun onFailure(accountMeta: AccountMeta, throwable: Throwable)
}
