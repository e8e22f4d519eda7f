package views

import android.view.View
import core.model.SdkInstance

object FocusUtils {

    /**
     * Takes the focus away from the view that holds it before an in-app is added above it, so key
     * input and the soft keyboard do not stay with a view the in-app covers.
     */
    fun handleFocusedChild(sdkInstance: SdkInstance, focusedChild: View?) {
        if (focusedChild == null) return
        sdkInstance.logger.log { "FocusUtils handleFocusedChild() : clearing focus of ${focusedChild.javaClass.name}" }
        focusedChild.clearFocus()
    }
}
