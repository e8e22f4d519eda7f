package inapp.style

import session.meta.ViewAlignment
import ui.style.Color
import ui.style.ImageTransformation
import ui.style.Margin
import ui.style.Padding

/**
 * Style of the plain star rating bar: the star color and whether half stars may be chosen.
 */
class RatingStyle(
    height: Double,
    width: Double,
    margin: Margin,
    padding: Padding,
    alignment: ViewAlignment,
    border: ImageTransformation?,
    numStars: Int,
    val color: Color,
    val isHalfStepAllowed: Boolean
) : RatingBaseStyle(height, width, margin, padding, alignment, border, numStars) {

    override fun toString(): String {
        return "RatingStyle(numStars=$numStars, color=$color, isHalfStepAllowed=$isHalfStepAllowed)"
    }
}
