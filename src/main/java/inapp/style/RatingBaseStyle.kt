package inapp.style

import session.meta.ViewAlignment
import ui.style.ImageTransformation
import ui.style.Margin
import ui.style.Padding

/**
 * Style shared by the rating widgets: the number of stars or icons shown.
 */
open class RatingBaseStyle(
    height: Double,
    width: Double,
    margin: Margin,
    padding: Padding,
    alignment: ViewAlignment,
    border: ImageTransformation?,
    val numStars: Int
) : InAppStyle(height, width, margin, padding, alignment, border)
