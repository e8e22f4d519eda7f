/*
 * Handles focus changes on an in-app view. It logs the new focus state and installs a key listener
 * only when focus is gained. It applies text size for both gained and lost focus, taking context,
 * payload and the SDK instance from the presenter's meta. Any Throwable is logged and swallowed.
 */
package app.widgets

import android.view.View
import inapp.builder.WidgetBuilder
import inapp.view.InAppViewUtils
import ui.style.Widget

class ViewFocusListener(
    val presenter: WidgetBuilder,
    val view: View,
    val viewState: Widget
) : View.OnFocusChangeListener {

    override fun onFocusChange(currentView: View, focused: Boolean) {
        try {
            presenter.meta.sdkInstance.logger.print {
                "InApp_10.1.0_ViewHelper onFocusChange() : Focus change : $focused"
            }
            presenter.meta.run {
                if (focused) {
                    // currentView is the view whose focus changed; view is the one captured at
                    // construction.
                    InAppViewUtils.setKeyListener(context, currentView, view, payload, sdkInstance)
                }
                InAppViewUtils.applyTextSize(sdkInstance, currentView, viewState, focused)
            }
        } catch (e: Throwable) {
            presenter.meta.sdkInstance.logger.print(1, e) {
                "InApp_10.1.0_ViewHelper onFocusChange() : "
            }
        }
    }
}
