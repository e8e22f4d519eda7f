/*
 * Builds a TextView for a text or button widget from its TextStyle. The style supplies content,
 * font size and color states, and an app font resource is used when one matches the font name.
 * Width is the style width less the excluded width, and height wraps the content. Padding,
 * margins, background and border, text gravity, visibility and a line limit follow. The type
 * argument only chooses the log tag, and a style with focus hands the view to
 * updateStartFocusView.
 */
package app.inapp.widget

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.style.BaseData
import inapp.model.ViewDimension
import inapp.style.TextStyle
import inapp.view.InAppViewUtils
import inapp.view.ViewStyleUtils
import session.meta.FeedbackType
import session.meta.Orientation
import session.meta.Visibility
import ui.style.Widget
import ui.style.WidgetBuilderMeta

class TextOrButtonWidget(widgetBuilderMeta: WidgetBuilderMeta,
                         val updateStartFocusView: (View) -> Unit, type: Int) : BaseData(widgetBuilderMeta) {

    /**
     * Type 1 gives the text tag; any other value gives the button tag.
     */
    val logTag = if (type == 1) {
        "InApp_10.1.0_TextWidget"
    } else {
        "InApp_10.1.0_ButtonWidget"
    }

    fun createView(widget: Widget, parentOrientation: Orientation, toExclude: ViewDimension): TextView {
        val metaData = data as WidgetBuilderMeta
        val sdkInstance = metaData.sdkInstance

        sdkInstance.logger.log {
            "$logTag create(): will create text view for widget: $widget"
        }

        val context = metaData.context
        val textView = TextView(context)
        textView.text = widget.component.content as String?
        textView.isAllCaps = false

        val textStyle = widget.component.style as TextStyle
        textView.textSize = textStyle.font.size
        textView.setTextColor(InAppViewUtils.createButtonColorStateList(sdkInstance, textStyle))

        // getIdentifier returns 0 when no font resource of that name exists, so the typeface
        // changes only on a positive id.
        val resourceId = context.resources.getIdentifier(textStyle.font.name, "font", context.packageName)
        if (resourceId > 0) {
            // A restricted context gets a null typeface instead of the loaded font.
            val typeface = if (context.isRestricted) {
                null
            } else {
                ResourcesCompat.getFont(context, resourceId)
            }
            textView.typeface = typeface
        }

        val position = metaData.viewCreationMeta
        val compDimensions = ViewStyleUtils.resolveDimension(position.deviceDimensions, textStyle)
        // Unlike the rating widget, this reduces the width for every template, e.g. 600 less 100
        // gives 500.
        compDimensions.width = compDimensions.width - toExclude.width

        sdkInstance.logger.log { "$logTag create(): resize dimension: $compDimensions" }
        sdkInstance.logger.log { "$logTag create(): dimension to exclude: $toExclude" }

        // default to `wrap_content`
        compDimensions.height = -2

        val padding = ViewStyleUtils.resolvePadding(textStyle.padding, position.deviceDimensions)
        sdkInstance.logger.log { "$logTag create(): padding: $padding" }

        textView.setPadding(padding.left, padding.top, padding.right, padding.bottom)

        sdkInstance.logger.log { "$logTag create(): text dimensions: $compDimensions" }
        val layoutParams = LinearLayout.LayoutParams(compDimensions.width, compDimensions.height)

        InAppViewUtils.applyGravity(layoutParams, parentOrientation, textStyle)
        val margin = ViewStyleUtils.resolveMargin(position.deviceDimensions, textStyle.margin)
        layoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom)

        textView.layoutParams = layoutParams

        val drawable = GradientDrawable()
        textStyle.background?.color?.run {
            drawable.setColor(InAppViewUtils.toArgbColor(this))
        }
        textStyle.border?.run {
            InAppViewUtils.applyBorder(this, drawable, metaData.viewScaleFactor)
        }
        InAppViewUtils.setRoundedBackground(textView, drawable)
        val textGravity = InAppViewUtils.toGravity(textStyle.alignment)
        if (textGravity != null) {
            // The alignment is combined with CENTER, so an alignment of LEFT stays left and
            // becomes vertically centred.
            textView.gravity = textGravity or Gravity.CENTER
        } else if (metaData.payload.templateType == "NON_INTRUSIVE") {
            if (widget.viewType == FeedbackType.FEEDBACK_TEXT) {
                textView.gravity = Gravity.CENTER
            }
        } else {
            textView.gravity = Gravity.CENTER
        }

        // Hidden text is INVISIBLE rather than GONE, so it still takes its space in the layout.
        textView.visibility = if (textStyle.visibility == Visibility.HIDDEN) View.INVISIBLE else View.VISIBLE

        textStyle.maxLines.run {
            // Only a value other than -1 caps the line count and ends the last line with an
            // ellipsis.
            if (this != -1) {
                textView.maxLines = this
                textView.ellipsize = TextUtils.TruncateAt.END
            }
        }
        // Any non-null focus setting passes this view to the owner's callback.
        if (textStyle.focus != null) {
            updateStartFocusView(textView)
        }

        sdkInstance.logger.log { "$logTag create(): returning text view for widget: $widget" }

        return textView
    }
}
