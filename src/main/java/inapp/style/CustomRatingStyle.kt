package inapp.style

import session.meta.ViewAlignment
import ui.style.ImageTransformation
import ui.style.Margin
import ui.style.Padding

/**
 * Style of the icon rating bar; its icons come with the widget's component.
 */
class CustomRatingStyle(
    height: Double,
    width: Double,
    margin: Margin,
    padding: Padding,
    alignment: ViewAlignment,
    border: ImageTransformation?,
    numStars: Int
) : RatingBaseStyle(height, width, margin, padding, alignment, border, numStars) {

    override fun toString(): String {
        return "CustomRatingStyle(numStars=$numStars)"
    }
}
