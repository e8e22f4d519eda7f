package inapp.view

import android.view.View

/**
 * Keeps focus inside an HTML in-app, so its key listener receives the back key: when neither
 * the layout nor its WebView holds focus any more, the layout takes it back.
 */
internal class HtmlFocusListener(private val viewEngine: HtmlInAppViewEngine) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        viewEngine.sdkInstance.logger.log {
            "InApp_10.1.0_HtmlInAppViewEngine onFocusChange() : hasFocus: $hasFocus"
        }
        if (!hasFocus && view.isAttachedToWindow && view.findFocus() == null) {
            view.requestFocus()
        }
    }
}
