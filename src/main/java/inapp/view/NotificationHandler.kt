package inapp.view

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import core.model.SdkInstance
import ui.style.NonIntrusiveCampaignPayload

/**
 * Key listener of a nudge's focused view: the back key takes the nudge off the screen and frees
 * its position. Other keys go on to the activity.
 */
internal class NotificationHandler(
    private val sdkInstance: SdkInstance,
    private val payload: NonIntrusiveCampaignPayload,
    private val context: Context,
    private val inAppView: View,
) : View.OnKeyListener {

    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        // Only the release dismisses; the press is consumed too so the activity does not see half
        // a back gesture.
        if (event.action != KeyEvent.ACTION_UP) return true
        sdkInstance.logger.log { "NotificationHandler onKey() : back pressed, dismissing ${payload.campaignId}" }
        InAppViewUtils.hideKeyboard(sdkInstance, view)
        (inAppView.parent as? ViewGroup)?.removeView(inAppView)
        InAppViewUtils.handleNonIntrusiveDismiss(payload, sdkInstance)
        return true
    }
}
