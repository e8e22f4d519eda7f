/*
 * Builds the view tree of a native campaign: a white, wrap-content RelativeLayout that holds a
 * vertical, centred LinearLayout, into which each widget of the primary container is added in
 * order. The widget's type picks its builder: an image goes to VideoOrImageWidget, a rating or
 * custom rating to RatingWidget, and every other type to TextOrButtonWidget. All builders share
 * one WidgetBuilderMeta. Button and close widgets get click listeners that share one ActionHandler
 * and pass it the root view, so actions act on the whole in-app.
 */
package inapp.view

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.inapp.ActionHandler
import app.inapp.widget.RatingWidget
import app.inapp.widget.TextOrButtonWidget
import app.inapp.widget.VideoOrImageWidget
import core.model.SdkInstance
import inapp.model.ViewDimension
import session.meta.FeedbackType
import session.meta.Orientation
import ui.action.DismissAction
import ui.action.RenderConfig
import ui.style.StyledCampaignPayload
import ui.style.ViewCreationMeta
import ui.style.WidgetBuilderMeta

/**
 * Builds the view of a native campaign on [activity]: its primary container, id container id +
 * 20000, with each widget below the other, id widget id + 30000. A button runs its actions and a
 * close widget dismisses the in-app; both are tracked. A custom rating runs its rating-change
 * actions when the rating changes.
 */
internal class NativeInAppViewEngine(
    private val activity: Activity,
    sdkInstance: SdkInstance,
    payload: StyledCampaignPayload,
    viewCreationMeta: ViewCreationMeta
) : InAppViewEngine(activity, sdkInstance, payload, viewCreationMeta) {

    private val tag = "InApp_10.1.0_NativeViewEngine"

    override fun createView(): View {
        // Narrowed so the primary container and its widgets can be read from the payload.
        val styledPayload = payload as StyledCampaignPayload
        val container = styledPayload.primaryContainer
        sdkInstance.logger.log { "$tag createView() : ${payload.campaignId} $container" }
        // The screen density is captured once here and handed to every widget builder through this
        // shared meta.
        val meta = WidgetBuilderMeta(context, sdkInstance, styledPayload, viewCreationMeta,
            context.resources.displayMetrics.density)
        // One handler serves the click listeners of all the widgets built below.
        val actionHandler = ActionHandler(activity, sdkInstance)
        val inAppView = RelativeLayout(context).apply {
            // Container and widget ids get different offsets, so a container and a widget that
            // both have id 7 become views 20007 and 30007 and do not clash.
            id = container.id + 20000
            setBackgroundColor(Color.WHITE)
            // Gravity.CENTER in FrameLayout params centres the in-app only when its parent is a
            // FrameLayout; in any other parent the gravity is ignored.
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        }
        val widgetsView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        inAppView.addView(widgetsView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT))
        // The order of container.widgets becomes the top-to-bottom order on screen.
        for (widget in container.widgets) {
            val view = when (widget.viewType) {
                FeedbackType.IMAGE -> VideoOrImageWidget(meta, inAppView, 2)
                    .createView(widget, Orientation.VERTICAL, ViewDimension(0, 0))
                FeedbackType.RATING, FeedbackType.CUSTOM_RATING -> RatingWidget(meta, widget.viewType, inAppView)
                    .createView(widget, Orientation.VERTICAL, ViewDimension(0, 0))
                else -> TextOrButtonWidget(meta, {}, if (widget.viewType == FeedbackType.TEXT) 1 else 2)
                    .createView(widget, Orientation.VERTICAL, ViewDimension(0, 0))
            }
            // Set after the builder returns, so it replaces any id the builder gave the view.
            view.id = widget.id + 30000
            // Only buttons and close widgets get listeners here; images, ratings and text get no
            // click handling from this method.
            when (widget.viewType) {
                FeedbackType.BUTTON -> view.setOnClickListener {
                    // The click is tracked before any action runs, and only RenderConfig actions
                    // are passed on; a button with null widgetActions is tracked and does nothing
                    // more.
                    actionHandler.trackClick(payload, widget.id)
                    widget.widgetActions?.forEach { action ->
                        if (action is RenderConfig) actionHandler.onActionPerformed(inAppView, action, payload)
                    }
                }
                FeedbackType.CLOSE -> view.setOnClickListener {
                    // A close widget tracks a dismiss and then always dismisses, whatever actions
                    // the widget carries.
                    actionHandler.trackDismiss(payload, widget.id)
                    actionHandler.onActionPerformed(inAppView, DismissAction(), payload)
                }
                else -> {}
            }
            widgetsView.addView(view)
        }
        return inAppView
    }
}
