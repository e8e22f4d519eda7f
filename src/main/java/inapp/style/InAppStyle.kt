package inapp.style

import session.meta.ViewAlignment
import ui.style.ImageTransformation
import ui.style.Margin
import ui.style.Padding

/**
 * Style shared by every in-app widget. Height, width, margin and padding are percentages of the
 * screen; a null border draws none.
 */
open class InAppStyle(
    val height: Double,
    val width: Double,
    val margin: Margin,
    val padding: Padding,
    val alignment: ViewAlignment,
    val border: ImageTransformation?
) {

    override fun toString(): String {
        return "InAppStyle(height=$height, width=$width, margin=$margin, padding=$padding, alignment=$alignment, border=$border)"
    }
}
