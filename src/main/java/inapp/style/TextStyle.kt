package inapp.style

import session.meta.ViewAlignment
import session.meta.Visibility
import ui.style.ImageTransformation
import ui.style.Margin
import ui.style.Padding

/**
 * Style of a text or button widget. maxLines -1 sets no line limit; a null focus style keeps the
 * look of [font] while focused.
 */
class TextStyle(
    height: Double,
    width: Double,
    margin: Margin,
    padding: Padding,
    alignment: ViewAlignment,
    border: ImageTransformation?,
    val font: Font,
    val background: Background?,
    val visibility: Visibility,
    val maxLines: Int,
    val focus: FocusStyle?
) : InAppStyle(height, width, margin, padding, alignment, border) {

    override fun toString(): String {
        return "TextStyle(font=$font, background=$background, border=$border, visibility=$visibility, maxLines=$maxLines, focus=$focus)"
    }
}
