package inapp.view

import inapp.model.ViewDimension
import inapp.style.InAppStyle
import ui.style.Margin
import ui.style.Padding
import ui.style.Spacing

/**
 * Turns the percentages of a widget's style into pixels of the screen it is shown on: widths and
 * left/right spacing are taken of the screen width, heights and top/bottom spacing of its height.
 */
internal object ViewStyleUtils {

    /**
     * For example, a width of 80 on a 1080 px wide screen gives 864 px.
     */
    fun resolveDimension(deviceDimensions: ViewDimension, style: InAppStyle): ViewDimension {
        return ViewDimension(
            percentOf(style.width, deviceDimensions.width),
            percentOf(style.height, deviceDimensions.height)
        )
    }

    fun resolveMargin(deviceDimensions: ViewDimension, margin: Margin): Spacing {
        return Spacing(
            percentOf(margin.left, deviceDimensions.width),
            percentOf(margin.right, deviceDimensions.width),
            percentOf(margin.top, deviceDimensions.height),
            percentOf(margin.bottom, deviceDimensions.height)
        )
    }

    fun resolvePadding(padding: Padding, deviceDimensions: ViewDimension): Spacing {
        return Spacing(
            percentOf(padding.left, deviceDimensions.width),
            percentOf(padding.right, deviceDimensions.width),
            percentOf(padding.top, deviceDimensions.height),
            percentOf(padding.bottom, deviceDimensions.height)
        )
    }

    private fun percentOf(percent: Double, total: Int): Int = (percent * total / 100).toInt()
}
