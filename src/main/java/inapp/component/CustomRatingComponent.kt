package inapp.component

import inapp.style.CustomRatingStyle

/**
 * Component of the icon rating bar: its icons keyed by rating, starting at 1.
 */
class CustomRatingComponent(
    style: CustomRatingStyle,
    val icons: Map<Int, RatingIcon>
) : InAppComponent(null, style) {

    override fun toString(): String {
        return "CustomRatingComponent(style=$style, icons=$icons)"
    }
}
