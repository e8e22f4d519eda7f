/*
 * Invoked as a function: for type 0 it returns a log message naming the view's tag, and any other
 * type detaches the view from its parent ViewGroup.
 */
package app.inapp

import android.view.View
import android.view.ViewGroup

internal class ViewTask(
    private val view: View,
    private val type: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (type) {
            0 -> "${view.tag} requestAccessibilityFocus() : Sending accessibility event"
            else -> {
                val parent = view.parent as ViewGroup
                parent.removeView(view)
            }
        }
}
