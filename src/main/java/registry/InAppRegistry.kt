package registry

import android.view.View
import app.config.CampaignMeta
import app.inapp.logs.InAppConfigHolder
import core.model.SdkInstance
import java.util.concurrent.ConcurrentHashMap

/**
 * The in-apps on screen: the views they were drawn in and their kept metas, both by campaign id.
 */
object InAppRegistry {

    /** Views of the in-apps on screen, by campaign id; an entry goes when its in-app is dismissed. */
    val currentViews: MutableMap<String, View> = ConcurrentHashMap()

    /** The kept metas of the in-apps of [sdkInstance] on screen, by campaign id. */
    fun getCurrentCampaigns(sdkInstance: SdkInstance): Map<String, CampaignMeta> {
        val metas = ArrayList<CampaignMeta>()
        InAppConfigHolder.campaignMeta?.let { metas.add(it) }
        synchronized(InAppConfigHolder.pending) {
            metas.addAll(InAppConfigHolder.pending)
        }
        return metas.filter { it.instanceId == sdkInstance.instanceMeta.instanceId }
            .associateBy { it.campaignId }
    }
}
