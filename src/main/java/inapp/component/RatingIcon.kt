package inapp.component

/**
 * One icon of the icon rating bar: the text the rating action receives when it is chosen and the
 * accessibility text read out for it.
 */
data class RatingIcon(val description: String, val accessibilityText: String?)
