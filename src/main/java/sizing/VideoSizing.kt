package sizing

import inapp.model.ViewDimension
import scaling.ScaleRule
import ui.style.ViewCreationMeta

/**
 * The media size when maximised: the whole screen.
 */
fun widenedDimension(layoutStyle: ViewCreationMeta, videoSize: ScaleRule): ViewDimension =
    ViewDimension(layoutStyle.deviceDimensions.width, layoutStyle.deviceDimensions.height)

/**
 * The media size when minimised: the rule's share of the screen. A negative height keeps the
 * screen's aspect ratio.
 */
fun shrunkDimension(deviceDimension: ViewDimension, videoSize: ScaleRule): ViewDimension {
    val width = (deviceDimension.width * videoSize.width / 100).toInt()
    val height = if (videoSize.height < 0) {
        width * deviceDimension.height / Math.max(1, deviceDimension.width)
    } else {
        (deviceDimension.height * videoSize.height / 100).toInt()
    }
    return ViewDimension(width, height)
}
