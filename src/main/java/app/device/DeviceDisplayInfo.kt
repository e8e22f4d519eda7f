/*
 * Holds one snapshot of display metrics: pixel size, densities, natural orientation, tablet flag,
 * optional rotation and a timestamp.
 */
package app.device

class DeviceDisplayInfo constructor(
    val xDpi: Double,
    val yDpi: Double,
    val naturalDeviceOrientation: String,
    val screenWidth: Int,
    val isTablet: Boolean,
    val screenHeight: Int,
    val timestamp: Long,
    val densityDpi: Int,
    val rotationDegrees: Int?
)
