/*
 * Describes one widget: its type, content string, optional style, actions and optional
 * accessibility data. toString leaves out meta, so accessibility data never appears in that text.
 */
package cards.model

import cards.internal.model.accessibility.AccessibilityData
import app.style.BaseData
import cards.model.enums.WidgetType

internal class Widget(
    val id: Int,
    val widgetType: WidgetType,
    val content: String,
    val style: BaseData?,
    val actionList: List<Action>,
    val meta: AccessibilityData?
) {
    override fun toString(): String {
        return "Widget(id=$id, widgetType=$widgetType, content='$content', style=$style, actionList=$actionList)"
    }
}
