package ui.style

/**
 * Border of a widget or image: corner radius and stroke width in dp, and the stroke color, which
 * is absent when no outline is drawn.
 */
data class ImageTransformation(
    val color: Color?,
    val radius: Double,
    val strokeWidth: Double
)
