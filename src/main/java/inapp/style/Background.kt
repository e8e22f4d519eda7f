package inapp.style

import ui.style.Color

/**
 * Fill of a widget; a null color leaves it transparent.
 */
data class Background(val color: Color?)
