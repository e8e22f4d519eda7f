package app.inapp

import android.app.Activity
import app.config.CampaignMeta
import app.config.InAppPayloadMeta
import app.logging.LazySwitchSupplier
import app.sdk.core.InstanceRegistry
import app.inapp.logs.InAppConfigHolder
import logging.Logger2

/**
 * Keeps the in-apps on screen across configuration changes. One shared instance, created on
 * first use by whoever needs it; the int is the creation marker its callers pass.
 */
class ConfigurationChangeHandler(@Suppress("UNUSED_PARAMETER") marker: Int) {

    /** Name and orientation of the activity the in-apps were last laid out on, null before any. */
    @Volatile
    var activityData: Pair<String, Int>? = null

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

    /**
     * Nothing is on screen any more: neither the general in-app nor the nudges are shown again on
     * the next change.
     */
    fun onInAppDismissed() {
        clearPendingState()
        Logger2.print(message = ConfigurationChangeLogMessage(this, 1))
        InAppConfigHolder.pending.clear()
    }

    /** A nudge or native campaign was closed, so it is not shown again on a later change. */
    fun onCampaignDismissed(campaignMeta: CampaignMeta) {
        Logger2.print { "InApp_10.1.0_ConfigurationChangeHandler clearNudgeInAppConfigCache(): Removing InApp, ${campaignMeta.campaignId}" }
        synchronized(InAppConfigHolder.pending) {
            InAppConfigHolder.pending.removeAll { it.campaignId == campaignMeta.campaignId }
        }
    }

    /** The general in-app was closed; the nudges beside it stay. */
    fun reset() {
        clearPendingState()
    }

    /**
     * On the resume of an activity: when it is the one the in-apps were laid out on, recreated in
     * another orientation, the general in-app it showed is shown again on it.
     */
    fun handleInAppsOnOrientationChange(activity: Activity) {
        Logger2.print(message = LazySwitchSupplier(16, this, activity))
        val previous = activityData
        val orientation = activity.resources.configuration.orientation
        activityData = activity.javaClass.name to orientation
        if (previous == null || previous.first != activity.javaClass.name || previous.second == orientation) return
        Logger2.print(message = ConfigurationChangeLogMessage(this, 3))
        showInAppOnConfigurationChange(activity)
        showNudgesOnConfigurationChange(activity)
    }

    /**
     * The nudges and native campaigns shown beside it went with the destroyed activity too: each
     * is rendered again on [activity] by its instance's re-render job.
     */
    private fun showNudgesOnConfigurationChange(activity: Activity) {
        val metas = synchronized(InAppConfigHolder.pending) { InAppConfigHolder.pending.toList() }
        for (campaignMeta in metas) {
            val sdkInstance = InstanceRegistry.getInstance(campaignMeta.instanceId) ?: continue
            reRenderOnOrientationChange(activity, sdkInstance, campaignMeta)
        }
    }

    /**
     * The general in-app went with the activity the change destroyed: its view is built again on
     * [activity] and added as a retry, so the visible state stays and no impression is tracked.
     */
    private fun showInAppOnConfigurationChange(activity: Activity) {
        Logger2.print(message = ConfigurationChangeLogMessage(this, 0))
        val campaignMeta = InAppConfigHolder.campaignMeta as? InAppPayloadMeta ?: return
        val sdkInstance = InstanceRegistry.getInstance(campaignMeta.instanceId) ?: return
        if (!isOrientationSupported(activity.resources.configuration.orientation, campaignMeta.supportedOrientations)) {
            Logger2.print(message = NudgeLogMessage(this, campaignMeta))
            InAppStateManager.updateInAppVisibility(false)
            clearPendingState()
            return
        }
        val viewHandler = ComponentRegistry.getController(sdkInstance).viewHandler
        val inAppView = viewHandler.buildInAppView(campaignMeta.payload, getDisplaySize(activity)) ?: return
        viewHandler.addInAppToViewHierarchy(activity, inAppView, campaignMeta.payload, true)
    }

    companion object {
        @JvmStatic
        @Volatile
        var instance: ConfigurationChangeHandler? = null
    }
}
