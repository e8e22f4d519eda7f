package app.inapp

import inapp.meta.PendingCampaigns

/**
 * In-app state shared by every SDK instance, made on first use and dropped with the current
 * activity. kind 0 holds the pending campaigns.
 */
class InAppGlobalCache(val kind: Int) {
    val data: Any = PendingCampaigns()

    companion object {
        @JvmStatic
        var instance: InAppGlobalCache? = null
    }
}
