package app.inapp.logs

import app.config.CampaignMeta
import java.util.Collections

/**
 * What is kept of the in-apps on screen so they can be shown again after a configuration change:
 * the general in-app being shown, and the nudges and native campaigns beside it.
 */
object InAppConfigHolder {

    /** The general in-app being shown, null when none is. */
    @Volatile
    var campaignMeta: CampaignMeta? = null

    /** Nudges and native campaigns being shown, in the order they were shown. */
    val pending: MutableList<CampaignMeta> = Collections.synchronizedList(mutableListOf())

    fun add(campaignMeta: CampaignMeta) {
        pending.add(campaignMeta)
    }
}
