/*
 * Holds process-wide in-app display state: a weak reference to the current activity, a flag for
 * visible full in-apps, and per-activity sets of non-intrusive nudge positions that are being
 * processed or already shown, keyed by activity class name. registerActivity swaps the activity
 * reference, resets screen data when the class changes and queues per-instance work.
 * addInAppToViewHierarchy attaches a view and, for nudges, moves its position from processing to
 * visible and records the campaign in that instance's InAppCache. isNudgeLimitReached and
 * isPositionOccupied read the visible sets, and clearActivityData wipes every per-activity entry.
 */
package app.inapp

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.messaging.action.InAppPosition
import core.model.SdkInstance
import app.sdk.core.InstanceRegistry
import logging.Logger2
import inapp.exceptions.NoActivityException
import inapp.logs.ActivityCache
import inapp.meta.PendingCampaigns
import app.runnables.ControllerRunnable
import ui.style.CampaignPayload
import ui.style.NonIntrusiveCampaignPayload
import ui.style.StyledCampaignPayload
import views.FocusUtils
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

object InAppStateManager {
    /**
     * Held weakly so the activity can still be collected; once it is, every reader below sees null
     * just as if none had been registered.
     */
    var currentActivityReference: WeakReference<Activity>? = null
    val visibilityLock = Any()
    val viewHierarchyLock = Any()
    val screenDataLock = Any()
    /**
     * Written only through updateInAppVisibility under visibilityLock; addInAppToViewHierarchy
     * sets it for templates other than NON_INTRUSIVE.
     */
    var isInAppVisible = false

    val trackedItems = HashSet<Any?>()
    val processingNonIntrusiveNudgePositions: MutableMap<String, MutableSet<InAppPosition>> =
        Collections.synchronizedMap(HashMap<String, MutableSet<InAppPosition>>())
    val visibleNonIntrusiveNudgePositions: MutableMap<String, MutableSet<InAppPosition>> =
        Collections.synchronizedMap(HashMap<String, MutableSet<InAppPosition>>())

    val lock = Any()

    fun addInAppToViewHierarchy(
        root: FrameLayout,
        view: View,
        payload: CampaignPayload,
        sdkInstance: SdkInstance,
        activityName: String
    ): Boolean {
        // The whole attach-and-record sequence runs under viewHierarchyLock, so two calls of this
        // method cannot interleave their view and position bookkeeping.
        synchronized(viewHierarchyLock) {
            return try {
                Logger2.print { "addInAppToViewHierarchy(): campaignId: ${payload.campaignId}" }
                FocusUtils.handleFocusedChild(sdkInstance, root.focusedChild)
                // The view is attached before the position is resolved; a failure below detaches
                // it again before returning false.
                root.addView(view)
                val position: InAppPosition

                if (payload.templateType == "NON_INTRUSIVE") {
                    // Only these two payload types carry a position; any other type throws, and
                    // the catch below turns that into a detached view and false.
                    position = when (payload) {
                        is StyledCampaignPayload -> payload.position
                        is NonIntrusiveCampaignPayload -> payload.position
                        else -> throw IllegalArgumentException("Invalid payload type for Non-Intrusive InApp")
                    }
                    // Fetched before markNudgeVisible, so a missing activity throws with no
                    // position marked. Positions are keyed by the activityName argument, campaign
                    // ids by the current activity's name.
                    val currentActivityName = requireCurrentActivityName()
                    markNudgeVisible(position, activityName)
                    val inAppCache = ComponentRegistry.getInAppCache(sdkInstance)
                    val campaignId = payload.campaignId
                    val visibleNudges = inAppCache.visibleNudgeCampaigns
                    // The first nudge c1 for an activity named A stores {c1}; a later campaign c2
                    // there gives {c1, c2}, and repeating c1 leaves the set unchanged.
                    if (visibleNudges.containsKey(currentActivityName)) {
                        visibleNudges[currentActivityName]?.add(campaignId)
                    } else {
                        visibleNudges[currentActivityName] = mutableSetOf(campaignId)
                    }
                } else {
                    updateInAppVisibility(true)
                }
                true
            } catch (throwable: Throwable) {
                Logger2.print(1) { "addInAppToViewHierarchy(): could not add the in-app view" }
                root.removeView(view)
                false
            }
        }
    }

    /**
     * The first position for an activity creates its set; later ones are added to it, and a
     * position already present is not added twice.
     */
    fun addProcessingNudgePosition(position: InAppPosition, activityName: String) {
        Logger2.print { "addProcessingNudgePosition(): position: $position, activityName: $activityName" }
        if (processingNonIntrusiveNudgePositions.containsKey(activityName)) {
            val positionSet = processingNonIntrusiveNudgePositions[activityName]
            positionSet?.add(position)
            Unit
        } else {
            processingNonIntrusiveNudgePositions[activityName] = mutableSetOf(position)
        }
    }

    fun clearCurrentActivity() {
        try {
            Logger2.print { "clearCurrentActivity(): clearing the current activity reference" }
            currentActivityReference = null
            // Also drops the InAppGlobalCache singleton under its class lock, so resetInAppState
            // creates a new one on its next call.
            synchronized(InAppGlobalCache::class.java) {
                InAppGlobalCache.instance = null
            }
        } catch (throwable: Throwable) {
            Logger2.print(1, throwable) { "clearCurrentActivity(): clearing the current activity reference" }
        }
    }

    /**
     * Removes the activity's entries from both position maps, from the visible nudge campaigns of
     * every registered SDK instance, and from ActivityCache.
     */
    fun clearActivityData(activityName: String) {
        Logger2.print { "clearActivityData(): activityName: $activityName" }
        processingNonIntrusiveNudgePositions.remove(activityName)
        visibleNonIntrusiveNudgePositions.remove(activityName)
        for (entry in InstanceRegistry.getAllInstances().entries) {
            ComponentRegistry.getInAppCache(entry.value as SdkInstance).visibleNudgeCampaigns.remove(activityName)
        }
        ActivityCache.activityEntries.remove(activityName)
    }

    fun getCurrentActivity(): Activity? = currentActivityReference?.get()

    @Throws(NoActivityException::class)
    fun requireCurrentActivity(): Activity {
        return currentActivityReference?.get() ?: throw NoActivityException("Current Activity is Null")
    }

    fun getCurrentActivityName(): String? {
        val activity = currentActivityReference?.get() ?: return null
        val name = activity.javaClass.name
        Logger2.print { "getCurrentActivityName(): $name" }
        return name
    }

    fun requireCurrentActivityName(): String =
        getCurrentActivityName() ?: throw IllegalStateException("Current activity name is null")

    fun isNudgeLimitReached(currentActivityName: String): Boolean {
        val set = visibleNonIntrusiveNudgePositions[currentActivityName]
        if (set != null) {
            Logger2.print { "isNudgeLimitReached(): visible positions: $set" }
            // With three or more visible positions for the activity this returns true; with two,
            // or with no entry for that name, it returns false.
            if (set.size >= 3) {
                return true
            }
        }
        return false
    }

    fun isPositionOccupied(position: InAppPosition, activityName: String): Boolean {
        val contains = visibleNonIntrusiveNudgePositions[activityName]?.contains(position) ?: false
        Logger2.print { "isPositionOccupied(): position: $position, visible: $contains, activityName: $activityName" }
        return contains
    }

    /**
     * Double-checked creation: the lock is taken only when no cache instance exists, and the
     * instance is checked again inside it before one is built. Its data is then cast to
     * PendingCampaigns and emptied, and screen data is reset.
     */
    fun resetInAppState() {
        Logger2.print { "resetInAppState(): clearing pending campaigns" }
        (InAppGlobalCache.instance ?: synchronized(InAppGlobalCache::class.java) {
            (InAppGlobalCache.instance ?: InAppGlobalCache(0)).also { InAppGlobalCache.instance = it }
        }).data.let { it as PendingCampaigns }.campaigns.clear()
        resetScreenData()
    }

    fun registerActivity(activity: Activity, addLifeCycleCallbacks: Boolean) {
        val activityName = activity.javaClass.name
        Logger2.print { "registerActivity(): activity: $activityName, addLifeCycleCallbacks: $addLifeCycleCallbacks" }
        Logger2.print { "registerActivity(): updating the current activity" }
        // Screen data is reset only when the class name changes; a new instance of the same
        // activity class keeps it, since names are compared, not objects.
        if (getCurrentActivityName() != activityName) {
            Logger2.print { "registerActivity(): activity changed, resetting screen data" }
            resetScreenData()
        }
        currentActivityReference = WeakReference(activity)
        (ConfigurationChangeHandler.instance ?: synchronized(ConfigurationChangeHandler::class.java) {
            ConfigurationChangeHandler.instance ?: ConfigurationChangeHandler(0).also { ConfigurationChangeHandler.instance = it }
        }).handleInAppsOnOrientationChange(activity)
        // Without lifecycle callbacks, each registered SDK instance gets an SdkTask queued on its
        // own task handler with the application context.
        if (!addLifeCycleCallbacks) {
            val applicationContext = activity.applicationContext
            for (sdkInstance in InstanceRegistry.getAllInstances().values) {
                sdkInstance.taskHandler.executeRunnable(SdkTask(sdkInstance, applicationContext, 7))
            }
        }
        // Every registered instance's controller gets a ControllerRunnable on that instance's task
        // handler; getController creates the controller if it is missing.
        for (entry in InstanceRegistry.getAllInstances().entries) {
            val controller = ComponentRegistry.getController(entry.value as SdkInstance)
            controller.sdkInstance.taskHandler.executeRunnable(ControllerRunnable(controller, 14))
        }
    }

    fun removeProcessingNudgePosition(position: InAppPosition, currentActivityName: String) {
        Logger2.print { "removeProcessingNudgePosition(): position: $position" }
        processingNonIntrusiveNudgePositions[currentActivityName]?.remove(position)
    }

    fun resetScreenData() {
        try {
            // Each registered instance's InAppCache gets a ScreenData(null, -1) under
            // screenDataLock; any failure is logged and swallowed, so callers such as
            // resetInAppState and registerActivity carry on.
            synchronized(screenDataLock) {
                Logger2.print { "resetScreenData(): resetting screen data" }
                for (sdkInstance in InstanceRegistry.getAllInstances().values) {
                    val inAppCache = ComponentRegistry.getInAppCache(sdkInstance)
                    inAppCache.screenData = ScreenData(null, -1)
                }
            }
        } catch (throwable: Throwable) {
            Logger2.print(1, throwable) { "resetScreenData(): could not reset screen data" }
        }
    }

    fun updateInAppVisibility(isVisible: Boolean) {
        Logger2.print { "updateInAppVisibility(): isVisible: $isVisible" }
        synchronized(visibilityLock) {
            this.isInAppVisible = isVisible
        }
    }

    fun markNudgeVisible(position: InAppPosition, activityName: String) {
        Logger2.print { "markNudgeVisible(): position: $position, activityName: $activityName" }
        // The position leaves the processing set first, so after this call it sits only in the
        // visible set for that activity.
        processingNonIntrusiveNudgePositions[activityName]?.remove(position)
        if (visibleNonIntrusiveNudgePositions.containsKey(activityName)) {
            visibleNonIntrusiveNudgePositions[activityName]?.add(position)
            Unit
        } else {
            visibleNonIntrusiveNudgePositions[activityName] = mutableSetOf(position)
        }
    }
}
