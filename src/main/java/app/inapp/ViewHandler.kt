package app.inapp

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.config.CampaignMeta
import app.config.InAppCampaignMeta
import app.config.NonIntrusiveInAppConfigMeta
import app.functions.ContextUtils
import app.inapp.campaign.Campaign
import core.model.SdkInstance
import inapp.view.HtmlInAppViewEngine
import inapp.view.NativeInAppViewEngine
import registry.InAppRegistry
import session.meta.CampaignMode
import session.meta.LifecycleEvent
import session.meta.TriggerType
import ui.style.BasicCampaignPayload
import ui.style.CampaignPayload
import ui.style.StyledCampaignPayload
import ui.style.ViewCallback
import ui.style.ViewCreationMeta
import java.util.concurrent.ConcurrentHashMap

/**
 * Shows and dismisses the in-app views of one SDK instance. Campaigns that dismiss themselves
 * after an interval keep their pending task here, by the name of the activity they are shown on.
 */
class ViewHandler(val sdkInstance: SdkInstance) {

    private val autoDismissCache = mutableMapOf<String, MutableSet<ViewCallback>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Shows [campaign] on the current activity once it is still eligible for display.
     */
    fun showCampaign(context: Context, campaign: Campaign, payload: CampaignPayload, triggerType: TriggerType) {
        sdkInstance.logger.log(message = ViewHandlerCampaignLog(this, payload, 1))
        val activity = InAppStateManager.getCurrentActivity()
        if (activity == null) {
            sdkInstance.logger.log(message = ViewHandlerCampaignLog(this, payload, 5))
            return
        }
        if (!isCampaignEligibleForDisplay(context, sdkInstance, campaign, payload, triggerType)) return
        sdkInstance.logger.log(message = ViewHandlerCampaignLog(this, payload, 3))
        val inAppView = buildInAppView(payload, getDisplaySize(context))
        if (inAppView == null) {
            sdkInstance.logger.log(message = ViewHandlerLogMessage(this, 11))
            return
        }
        addInAppToViewHierarchy(activity, inAppView, payload, false)
    }

    /**
     * Builds the view of [payload] for the current activity; null when there is no activity or the
     * view can't be built.
     */
    fun buildInAppView(payload: CampaignPayload, viewCreationMeta: ViewCreationMeta): View? {
        val activity = InAppStateManager.getCurrentActivity() ?: return null
        return try {
            if (payload.inAppType == CampaignMode.HTML) {
                HtmlInAppViewEngine(activity, sdkInstance, payload as BasicCampaignPayload, viewCreationMeta).createView()
            } else {
                NativeInAppViewEngine(activity, sdkInstance, payload as StyledCampaignPayload, viewCreationMeta).createView()
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = ViewHandlerLogMessage(this, 3))
            null
        }
    }

    /**
     * Adds [inAppView] to the window of [activity] on the main thread, after the display checks of
     * [InAppShowAction].
     */
    fun addInAppToViewHierarchy(activity: Activity, inAppView: View, payload: CampaignPayload, isRetry: Boolean) {
        sdkInstance.logger.log(message = ViewHandlerCampaignLog(this, payload, 2))
        val showAction = InAppShowAction(this, payload, isRetry, activity, inAppView)
        ContextUtils.postOnMainThread { showAction() }
    }

    /**
     * Called once [inAppView] is in [root]: the view is kept as the one shown for its campaign.
     */
    fun show(root: FrameLayout, payload: CampaignPayload, inAppView: View, activity: Activity) {
        sdkInstance.logger.log(message = ViewHandlerCampaignLog(this, payload, 4))
        InAppRegistry.currentViews[payload.campaignId] = inAppView
    }

    /**
     * Removes [inAppView] after the payload's dismiss interval, in seconds, when it has one.
     */
    fun autoDismissInAppIfRequired(activity: Activity, payload: CampaignPayload, inAppView: View) {
        if (payload.dismissInterval <= 0) return
        sdkInstance.logger.log(message = ViewHandlerCampaignLog(this, payload, 0))
        val activityName = activity.javaClass.name
        val callback = ViewCallback(payload.campaignId, Runnable {
            synchronized(autoDismissCache) {
                autoDismissCache[activityName]?.removeAll { it.campaignId == payload.campaignId }
            }
            val parent = inAppView.parent as? ViewGroup ?: return@Runnable
            parent.removeView(inAppView)
            InAppRegistry.currentViews.remove(payload.campaignId)
            val inAppConfigMeta = payload.toInAppConfigMeta(sdkInstance)
            if (payload.templateType == "NON_INTRUSIVE") {
                removeProcessingNudgeFromCache(sdkInstance, inAppConfigMeta, activityName)
            } else {
                InAppStateManager.updateInAppVisibility(false)
            }
            ComponentRegistry.getController(sdkInstance).showInAppForConfig(inAppConfigMeta, LifecycleEvent.DISMISS)
        })
        synchronized(autoDismissCache) {
            autoDismissCache.getOrPut(activityName) { mutableSetOf() }.add(callback)
        }
        mainHandler.postDelayed(callback.runnable, payload.dismissInterval * 1000)
    }

    /**
     * Records the in-app of [inAppConfigMeta] as shown on [activityName]: a nudge takes its position
     * there, any other in-app makes an in-app visible.
     */
    fun onAddInApp(inAppConfigMeta: CampaignMeta, activityName: String, context: Context) {
        sdkInstance.logger.log { "onAddInApp() : ${inAppConfigMeta.campaignId} on $activityName" }
        when (inAppConfigMeta) {
            is NonIntrusiveInAppConfigMeta -> InAppStateManager.markNudgeVisible(inAppConfigMeta.position, activityName)
            is InAppCampaignMeta -> if (inAppConfigMeta.templateType == "NON_INTRUSIVE") {
                InAppStateManager.markNudgeVisible(inAppConfigMeta.position, activityName)
            } else {
                InAppStateManager.updateInAppVisibility(true)
            }
            else -> InAppStateManager.updateInAppVisibility(true)
        }
    }

    /** Adds [campaignId] to the campaigns visible on [activityName]. */
    fun markInAppVisible(activityName: String, campaignId: String) {
        ComponentRegistry.getInAppCache(sdkInstance).visibleNudgeCampaigns
            .getOrPut(activityName) { ConcurrentHashMap.newKeySet() }
            .add(campaignId)
    }

    /** Once an in-app is dismissed, its place may go to the oldest nudge that is waiting. */
    fun onInAppDismiss() {
        sdkInstance.logger.log(message = ViewHandlerLogMessage(this, 2))
        val activity = InAppStateManager.getCurrentActivity() ?: return
        ComponentRegistry.getController(sdkInstance).showNextNudge(activity.applicationContext)
    }

    /** Takes [view] of [inAppConfigMeta] out of its container; it is no longer the one shown. */
    fun removeView(context: Context, view: View, inAppConfigMeta: CampaignMeta) {
        sdkInstance.logger.log(message = ViewHandlerLogMessage(this, 17))
        try {
            (view.parent as? ViewGroup)?.removeView(view)
            InAppRegistry.currentViews.remove(inAppConfigMeta.campaignId)
            sdkInstance.logger.log(message = ViewHandlerViewLog(this, inAppConfigMeta, 1))
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = ViewHandlerLogMessage(this, 4))
        }
    }

    /**
     * After the view of [inAppConfigMeta] left [activityName]: a nudge frees its position, any
     * other in-app the visible state; the listeners hear of the dismissal and a waiting nudge may
     * follow.
     */
    fun handleDismiss(inAppConfigMeta: CampaignMeta, activityName: String, context: Context) {
        sdkInstance.logger.log(message = ViewHandlerViewLog(this, inAppConfigMeta, 0))
        val changeHandler = ConfigurationChangeHandler.instance
        if (inAppConfigMeta is NonIntrusiveInAppConfigMeta || inAppConfigMeta.templateType == "NON_INTRUSIVE") {
            removeProcessingNudgeFromCache(sdkInstance, inAppConfigMeta, activityName)
        } else {
            InAppStateManager.updateInAppVisibility(false)
            changeHandler?.clearPendingState()
        }
        // Not rendered again after a rotation.
        changeHandler?.onCampaignDismissed(inAppConfigMeta)
        ComponentRegistry.getController(sdkInstance).showInAppForConfig(inAppConfigMeta, LifecycleEvent.DISMISS)
        onInAppDismiss()
    }

    fun removeAutoDismissRunnable(activityName: String, campaignId: String) {
        sdkInstance.logger.log(message = ViewHandlerDismissLog(this, campaignId, 0))
        synchronized(autoDismissCache) {
            val callbacks = autoDismissCache[activityName] ?: return
            val iterator = callbacks.iterator()
            while (iterator.hasNext()) {
                val callback = iterator.next()
                if (callback.campaignId != campaignId) continue
                sdkInstance.logger.log(message = ViewHandlerCallbackLog(this, callback, 0))
                mainHandler.removeCallbacks(callback.runnable)
                iterator.remove()
            }
        }
    }
}
