package inapp.model

/**
 * Width and height of a view or the screen, in pixels. Both are mutable so a builder can adjust a
 * resolved size in place.
 */
data class ViewDimension(var width: Int, var height: Int)
