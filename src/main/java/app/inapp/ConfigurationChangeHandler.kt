package app.inapp

import app.config.CampaignMeta
import app.inapp.logs.InAppConfigHolder
import logging.Logger2

/**
 * Keeps the in-apps on screen across configuration changes. One shared instance, created on
 * first use by whoever needs it; the int is the creation marker its callers pass.
 */
class ConfigurationChangeHandler(@Suppress("UNUSED_PARAMETER") marker: Int) {

    /**
     * Drops the general in-app from the config cache, so nothing is shown again for it after the
     * next change.
     */
    fun clearPendingState() {
        Logger2.print(message = ConfigurationChangeLogMessage(this, 2))
        InAppConfigHolder.campaignMeta = null
    }

    /**
     * Keeps a nudge or native campaign that can't be shown now in the config cache, so it is
     * shown again on a later change.
     */
    fun redisplay(campaignMeta: CampaignMeta) {
        synchronized(InAppConfigHolder.pending) {
            if (InAppConfigHolder.pending.none { it.campaignId == campaignMeta.campaignId }) {
                InAppConfigHolder.add(campaignMeta)
            }
        }
    }

    companion object {
        @JvmStatic
        @Volatile
        var instance: ConfigurationChangeHandler? = null
    }
}
