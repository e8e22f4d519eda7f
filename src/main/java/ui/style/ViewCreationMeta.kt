package ui.style

import inapp.model.ViewDimension

/**
 * Screen facts an in-app view is laid out against: the display size in pixels and the heights of
 * the status and navigation bars.
 */
data class ViewCreationMeta(
    val deviceDimensions: ViewDimension,
    val statusBarHeight: Int,
    val navigationBarHeight: Int
)
