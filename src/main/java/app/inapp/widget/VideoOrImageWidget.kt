/*
 * Builds an ImageView for an image widget. It loads the bitmap and sizes the view from the
 * resolved style dimension less the excluded width. It applies padding, gravity and margins.
 * Progress is logged through message objects that take this widget and a stage number. The type
 * argument only picks the log tag.
 */
package app.inapp.widget

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.style.BaseData
import errors.CouldNotCreateViewException
import inapp.component.ComponentHolder
import inapp.model.ViewDimension
import inapp.view.InAppViewUtils
import inapp.view.ViewStyleUtils
import session.meta.Orientation
import ui.style.Widget
import ui.style.WidgetBuilderMeta

class VideoOrImageWidget(widgetBuilderMeta: WidgetBuilderMeta,
                         val primaryContainer: RelativeLayout, type: Int) : BaseData(widgetBuilderMeta) {

    /**
     * Type 1 selects the video tag and any other value the image tag; nothing else in this class
     * reads type.
     */
    val logTag = if (type == 1) {
        "InApp_10.1.0_VideoWidget"
    } else {
        "InApp_10.1.0_ImageWidget"
    }

    /**
     * Builds the image of [widget]: its content is the image url or the name of one of the app's
     * drawables, loaded through the campaign's file cache. The width is the style width less
     * toExclude.width; without a style height the image keeps its aspect ratio.
     */
    @Throws(CouldNotCreateViewException::class)
    fun createView(widget: Widget, parentOrientation: Orientation, toExclude: ViewDimension): View {
        val metaData = data as WidgetBuilderMeta
        val sdkInstance = metaData.sdkInstance
        sdkInstance.logger.log(message = ImageWidgetLogMessage(this, widget, 0))

        val context = metaData.context
        // A null bitmap aborts with CouldNotCreateViewException, so the caller gets no view rather
        // than an empty one.
        val bitmap = ComponentHolder(context, sdkInstance, 14)
            .getBitmap2(context, widget.component.content as String, metaData.payload.campaignId)
            ?: throw CouldNotCreateViewException()
        val imageView = ImageView(context)

        val style = widget.component.style
        val position = metaData.viewCreationMeta
        val campaignDimensions = ViewStyleUtils.resolveDimension(position.deviceDimensions, style)
        sdkInstance.logger.log(message = ImageDimensionLogMessage(this, campaignDimensions, 2))
        // The excluded width comes off before the height is derived, so the aspect ratio uses the
        // reduced width.
        campaignDimensions.width -= toExclude.width
        sdkInstance.logger.log(message = ImageLogMessage(this, 5))
        sdkInstance.logger.log(message = ImageDimensionLogMessage(this, ViewDimension(bitmap.width, bitmap.height), 3))
        // The comparison is exact, so only a zero style height takes this path. Integer division
        // truncates, e.g. a 200x333 bitmap at width 100 gives 166.
        if (style.height == 0.0) {
            // For example, a 200x100 image 600 px wide is 300 px high.
            campaignDimensions.height = bitmap.height * campaignDimensions.width / bitmap.width
        }
        sdkInstance.logger.log(message = ImageDimensionLogMessage(this, campaignDimensions, 4))
        imageView.setImageBitmap(bitmap)
        // FIT_CENTER keeps the bitmap's proportions inside the computed bounds, so a style height
        // that does not match the ratio leaves empty bands.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        sdkInstance.logger.log(message = ImageLogMessage(this, 6))

        val padding = ViewStyleUtils.resolvePadding(style.padding, position.deviceDimensions)
        sdkInstance.logger.log(message = ImagePaddingLogMessage(this, padding, 1))
        imageView.setPadding(padding.left, padding.top, padding.right, padding.bottom)

        val layoutParams = LinearLayout.LayoutParams(campaignDimensions.width, campaignDimensions.height)
        InAppViewUtils.applyGravity(layoutParams, parentOrientation, style)
        val margin = ViewStyleUtils.resolveMargin(position.deviceDimensions, style.margin)
        sdkInstance.logger.log(message = ImagePaddingLogMessage(this, margin, 0))
        layoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom)
        imageView.layoutParams = layoutParams

        sdkInstance.logger.log(message = ImageWidgetLogMessage(this, widget, 1))
        return imageView
    }
}
