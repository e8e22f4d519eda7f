/*
 * Builds the rating view of an in-app widget. FeedbackType.RATING gets a standard star bar. Any
 * other type gets a custom bar with icons from the component and a RatingChangeListener that runs
 * the widget's rating action. Both paths size the bar from the resolved style width and the scaled
 * style height. They then share the layout steps: a width reduction for NON_INTRUSIVE templates,
 * gravity, margins and a bordered background.
 */
package app.inapp.widget

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import app.style.BaseData
import com.moengage.inapp.internal.widgets.ratingbar.BaseRatingBar
import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar
import com.moengage.inapp.internal.widgets.ratingbar.MoERatingBar
import inapp.model.ViewDimension
import inapp.component.CustomRatingComponent
import inapp.style.CustomRatingStyle
import inapp.style.RatingBaseStyle
import inapp.style.RatingStyle
import inapp.view.InAppViewUtils
import inapp.view.ViewStyleUtils
import session.meta.FeedbackType
import session.meta.Orientation
import session.meta.RatingShape
import ui.style.Widget
import ui.style.WidgetBuilderMeta

/**
 * inAppView is read by the listener, which passes it to the rating action.
 */
class RatingWidget(widgetBuilderMeta: WidgetBuilderMeta,
                   val viewType: FeedbackType, val inAppView: View) : BaseData(widgetBuilderMeta) {

    val logTag = "InApp_10.1.0_RatingWidget"

    /**
     * The style casts fail if the component's style type does not match viewType.
     */
    fun createView(widget: Widget, parentOrientation: Orientation, toExclude: ViewDimension): View {
        val metaData = data as WidgetBuilderMeta
        val sdkInstance = metaData.sdkInstance

        sdkInstance.logger.log { "$logTag create(): will create rating view for widget: $widget" }

        val viewScaleFactor = metaData.viewScaleFactor
        val position = metaData.viewCreationMeta

        val ratingBar: BaseRatingBar
        val style: RatingBaseStyle
        val compDimension: ViewDimension
        if (viewType == FeedbackType.RATING) {
            val context = metaData.context
            val moERatingBar = MoERatingBar(context)
            ratingBar = moERatingBar
            val extraStyle = widget.component.style as RatingStyle
            style = extraStyle
            ratingBar.setNumStars(style.numStars)
            // Half steps allow ratings such as 3.5.
            if (extraStyle.isHalfStepAllowed) {
                // half_step
                ratingBar.setStepSize(0.5F)
            } else {
                // full_step
                ratingBar.setStepSize(1.0F)
            }
            moERatingBar.setColor(InAppViewUtils.toArgbColor(extraStyle.color))
            val width = ViewStyleUtils.resolveDimension(position.deviceDimensions, style).width
            // Height is the style height scaled and truncated, e.g. 40.0 at scale 1.5 gives 60.
            val minHeight = (style.height * viewScaleFactor).toInt()
            compDimension = ViewDimension(width, minHeight)
        } else {
            val customRatingBar = MoECustomRatingBar(metaData.context, RatingShape.STAR)
            val extraStyle = widget.component.style as CustomRatingStyle
            style = extraStyle
            customRatingBar.setNumStars(style.numStars)
            // Whole steps match the listener, which turns the rating into a whole number to pick
            // an icon.
            customRatingBar.setStepSize(1.0F)
            customRatingBar.setRatingIcons((widget.component as CustomRatingComponent).icons)
            val width = ViewStyleUtils.resolveDimension(position.deviceDimensions, style).width
            val minHeight = (style.height * viewScaleFactor).toInt()
            compDimension = ViewDimension(width, minHeight)

            sdkInstance.logger.log { "$logTag create(): rating view created, will set rating listener." }
            customRatingBar.setOnRatingBarChangeListener(RatingChangeListener(
                this,
                widget,
                customRatingBar
            ))
            sdkInstance.logger.log { "$logTag create(): rating listener attached." }
            ratingBar = customRatingBar
        }
        // Both kinds of bar accept touch input; an indicator bar would ignore it.
        ratingBar.setIsIndicator(false)

        // Applies only to NON_INTRUSIVE templates, after either branch. For example, width 600
        // with toExclude 100 becomes 500; other templates keep the full width.
        if (metaData.payload.templateType == "NON_INTRUSIVE") {
            compDimension.width -= toExclude.width
        }

        sdkInstance.logger.log { "$logTag create(): rating view resize dimensions, $compDimension" }
        val layoutParams = LinearLayout.LayoutParams(compDimension.width, compDimension.height)

        InAppViewUtils.applyGravity(layoutParams, parentOrientation, style)
        val margin = ViewStyleUtils.resolveMargin(position.deviceDimensions, style.margin)
        layoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom)

        ratingBar.layoutParams = layoutParams

        // A drawable is set on every bar, with a border only when the style has one.
        val drawable = GradientDrawable()
        style.border?.run {
            InAppViewUtils.applyBorder(this, drawable, viewScaleFactor)
        }
        InAppViewUtils.setRoundedBackground(ratingBar, drawable)
        sdkInstance.logger.log { "$logTag create(): returning rating view for widget: $widget" }

        return ratingBar
    }
}
