package inapp.style

import ui.style.Color

/**
 * Font of a text: a font resource name, a size in sp and a color.
 */
data class Font(val name: String, val size: Float, val color: Color)
