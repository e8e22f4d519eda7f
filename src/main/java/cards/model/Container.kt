/*
 * Groups an ordered widget list under one id and type, with an optional style and actions.
 * Equality stays the default identity check.
 */
package cards.model

import app.style.StyleValue

internal class Container(
    val id: Long,
    val type: String,
    val style: StyleValue?,
    val widgetList: ArrayList<Widget>,
    val action: List<Action>
) {
    override fun toString(): String {
        return "Container(id=$id, type='$type', style=$style, widgetList=$widgetList, action=$action)"
    }
}
