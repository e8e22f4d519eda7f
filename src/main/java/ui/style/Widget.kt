package ui.style

import inapp.component.InAppComponent
import session.meta.FeedbackType

/**
 * One widget of a native campaign: what view it is, what it shows and the actions run when the
 * user acts on it.
 */
class Widget(
    val id: Int,
    val viewType: FeedbackType,
    val component: InAppComponent,
    val widgetActions: List<Any>?
) {

    override fun toString(): String {
        return "Widget(id=$id, viewType=$viewType, component=$component, widgetActions=$widgetActions)"
    }
}
