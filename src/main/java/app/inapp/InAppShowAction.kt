/*
 * Places a prepared in-app view on an activity and hands it to the presenter, run as a function
 * object. Checks run in a fixed order: global block, another visible campaign, orientation, then
 * nudge position and per-screen limit for non-intrusive templates. Each rejection logs and
 * returns, and some also record a reason code through the task handler. After InAppStateManager
 * adds the view to the root, the presenter shows it, the controller is notified on a first
 * attempt, native campaigns get accessibility announcements, and auto-dismiss is set up if
 * required. isRetry skips the visibility check and suppresses repeated reason tracking and
 * controller notification.
 */
package app.inapp

import android.app.Activity
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import app.functions.ContextUtils
import session.meta.CampaignMode
import inapp.view.InAppViewUtils
import ui.style.CampaignPayload
import ui.style.NonIntrusiveCampaignPayload
import ui.style.StyledCampaignPayload

/**
 * Shows one in-app view through [presenter] with the parameters captured for
 * that show request.
 */
internal class InAppShowAction(
    private val presenter: ViewHandler,
    private val payload: CampaignPayload,
    private val isRetry: Boolean,
    private val activity: Activity,
    private val inAppView: View
) : () -> Unit {

    /**
     * Any throwable from the checks or the show is logged, and the payload is then passed to
     * InAppViewUtils.handleNonIntrusiveDismiss whatever its template type.
     */
    override fun invoke() {
        try {
            val sdkInstance = presenter.sdkInstance
            if (ComponentRegistry.getInAppCache(sdkInstance).isBlocked) {
                sdkInstance.logger.log { "invoke() : In-app display is blocked." }
                return
            }
            val isNonIntrusive = payload.templateType == "NON_INTRUSIVE"

            // Only non-intrusive templates may appear alongside a visible campaign; a retry
            // bypasses this check, so a retried standard campaign continues even while another is
            // visible.
            if (!isNonIntrusive && InAppStateManager.isInAppVisible && !isRetry) {
                sdkInstance.logger.log {
                    "invoke() : Another campaign is visible, cannot show ${payload.campaignId}"
                }
                ComponentRegistry.getTaskHandler(sdkInstance).trackPayloadReason(payload, "IMP_ANTR_CMP_VISB")
                return
            }
            if (!isOrientationSupported(
                    activity.resources.configuration.orientation,
                    payload.supportedOrientations
                )
            ) {
                sdkInstance.logger.log {
                    "invoke() : Orientation not supported for ${payload.campaignId}"
                }
                // The reason code is recorded only on the first attempt; retries return without
                // reporting it again.
                if (!isRetry) {
                    ComponentRegistry.getTaskHandler(sdkInstance).trackPayloadReason(payload, "IMP_ORT_UNSPP")
                }
                return
            }

            val activityName = activity.javaClass.name
            if (payload.templateType == "NON_INTRUSIVE") {
                // Only these two payload classes carry a position; any other class with a
                // NON_INTRUSIVE template throws and ends in the catch.
                val position = when (payload) {
                    is NonIntrusiveCampaignPayload -> payload.position
                    is StyledCampaignPayload -> payload.position
                    else -> throw IllegalArgumentException("Invalid payload type for Non-Intrusive InApp ")
                }

                if (InAppStateManager.isPositionOccupied(position, activityName)) {
                    ComponentRegistry.getTaskHandler(sdkInstance).trackPayloadReason(payload, "IMP_NUDGE_PSTN_UNAVL")
                    sdkInstance.logger.log {
                        "invoke() : Position $position unavailable for ${payload.campaignId}"
                    }
                    return
                }

                if (InAppStateManager.isNudgeLimitReached(activityName)) {
                    ComponentRegistry.getTaskHandler(sdkInstance).trackPayloadReason(payload, "IMP_NUDGE_SCR_MAX_SHW_LMT")
                    sdkInstance.logger.log {
                        "invoke() : Screen nudge limit reached, cannot show ${payload.campaignId}"
                    }
                    return
                }
            }

            // The content view's rootView is cast to FrameLayout; a missing content view or a
            // different root type throws and ends in the catch.
            val root =
                activity.window.decorView.findViewById<View>(android.R.id.content)!!.rootView as FrameLayout

            // The view is registered with InAppStateManager before presenter.show. If it is not
            // added, nothing is shown and no reason code is tracked.
            val isAdded = InAppStateManager.addInAppToViewHierarchy(
                root, inAppView, payload, sdkInstance, activityName
            )

            if (!isAdded) {
                sdkInstance.logger.log { "invoke() : In-app view was not added." }
                return
            }

            presenter.show(root, payload, inAppView, activity)

            // The controller is told about the campaign only on the first attempt; retries skip
            // this.
            if (!isRetry) {
                ComponentRegistry.getController(sdkInstance).onCampaignReceived(activity, payload)
            }

            if (payload.inAppType == CampaignMode.NATIVE) {
                inAppView.announceForAccessibility("Popup has appeared")
                // The content-changed event is posted through runOnUi, while the announcement
                // above is made on the calling thread.
                ContextUtils.runOnUi {
                    inAppView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
                }
            }

            presenter.autoDismissInAppIfRequired(
                activity,
                payload,
                inAppView
            )
        } catch (e: Throwable) {
            presenter.sdkInstance.logger.log(1, e) { "invoke() : Failed to show in-app." }
            InAppViewUtils.handleNonIntrusiveDismiss(payload, presenter.sdkInstance)
        }
    }
}
