package app.inapp

import inapp.SelfHandledCallback
import model.SelfHandledCampaignData

/**
 * Hands the outcome of one triggered self-handled campaign on to the app's listener that was
 * registered when the campaign was picked.
 */
class CampaignListenerWrapper(val listener: SelfHandledCallback) : SelfHandledCallback {

    override fun onSuccess(data: SelfHandledCampaignData?) {
        listener.onSuccess(data)
    }

    override fun onFailure(throwable: Throwable) {
        listener.onFailure(throwable)
    }
}
