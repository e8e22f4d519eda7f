package inapp.view

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import app.inapp.InAppStateManager

/**
 * Back key on an HTML in-app: the in-app's layout is taken off the screen and the key is
 * consumed. Other keys go on to the activity.
 */
internal class HtmlKeyListener(private val viewEngine: HtmlInAppViewEngine) : View.OnKeyListener {

    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        // Only the release dismisses; the press is consumed too so the activity does not see half
        // a back gesture.
        if (event.action != KeyEvent.ACTION_UP) return true
        viewEngine.sdkInstance.logger.log {
            "InApp_10.1.0_HtmlInAppViewEngine onKey() : back pressed, dismissing ${viewEngine.payload.campaignId}"
        }
        (view.parent as? ViewGroup)?.removeView(view)
        InAppStateManager.updateInAppVisibility(false)
        return true
    }
}
