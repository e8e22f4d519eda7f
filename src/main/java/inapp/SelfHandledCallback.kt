package inapp

import model.SelfHandledCampaignData

/**
 * The app's callback for one self-handled campaign; data is null when no campaign can be shown.
 * Called on the main thread.
 */
interface SelfHandledCallback {

    fun onSuccess(data: SelfHandledCampaignData?)

    fun onFailure(throwable: Throwable)
}
