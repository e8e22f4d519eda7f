package inapp.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.functions.isActivityContext
import app.functions.runOnMainThread
import app.inapp.ConfigurationChangeHandler as InAppCardHandler
import app.inapp.InAppStateManager
import app.inapp.InAppTaskHandler
import app.inapp.trackAutoDismiss
import app.inapp.removeProcessingNudgePosition
import app.messaging.action.InAppPosition
import inappactions.InAppAction
import app.config.CampaignMeta
import core.model.SdkInstance
import exceptions.UnsupportedPositionException
import inapp.model.ViewDimension
import inapp.style.InAppStyle
import inapp.style.TextStyle
import registry.InAppRegistry
import session.meta.LifecycleEvent
import session.meta.Orientation
import session.meta.ViewAlignment
import ui.style.CampaignPayload
import ui.style.Color as Color2
import ui.style.ImageTransformation
import ui.style.NonIntrusiveCampaignPayload
import ui.style.StyledCampaignPayload
import ui.style.Widget

internal object InAppViewUtils {

    /**
     * Sets the specified [content] to the actions of type [InAppAction].
     */
    fun setActionContent(content: String, actions: List<Any>) {
        // Entries that are not InAppAction are ignored. Matching actions are changed in place, so
        // every caller holding the same list sees the new content.
        actions.filterIsInstance<InAppAction>()
            .forEach { action ->
                action.content = content
            }
    }

    /**
     * Set rounded background to [view] using the provided [drawable].
     */
    fun setRoundedBackground(view: View, drawable: Drawable) {
        view.background = drawable
        // The outline follows the drawable's shape. With clipToOutline, the view and its children
        // are clipped to its rounded corners rather than the rectangular bounds.
        view.outlineProvider = ViewOutlineProvider.BACKGROUND
        view.clipToOutline = true
    }

    /**
     * Closes the In-App activity (MoEInAppActivity) if it is the current activity.
     * @param context Android context
     * @param sdkInstance The SDK instance
     */
    internal fun closeInAppActivity(context: Context, sdkInstance: SdkInstance) {
        // Nothing happens when In-App is disabled in remote config or the context is not an
        // activity.
        if (!sdkInstance.remoteConfig.featureStatus.isInAppEnabled ||
            !isActivityContext(context)
        ) {
            return
        }

        val currentActivity = InAppStateManager.getCurrentActivity()
        if (currentActivity == null) {
            sdkInstance.logger.log { "closeInAppActivity(): current activity is null" }
            return
        }

        val activityName = currentActivity.javaClass.name
        // Only the In-App activity class is finished. Any other current activity is left open and
        // the wait below is skipped.
        if (activityName == "com.moengage.inapp.internal.activity.MoEInAppActivity") {
            sdkInstance.logger.log { "closeInAppActivity(): closing the In-App activity" }
            // finish() is posted to the main thread. Off the main thread, the loop below then polls
            // until the state manager no longer reports the In-App activity as current.
            runOnMainThread {
                currentActivity.finish()
            }
            if (Looper.myLooper() == Looper.getMainLooper()) return

            // Busy wait until the In-App activity is no longer the current one
            var currentActivityName: String?
            do {
                currentActivityName = InAppStateManager.getCurrentActivityName()
            } while (currentActivityName == "com.moengage.inapp.internal.activity.MoEInAppActivity")
        }
    }

    /**
     * Applies a border to a [GradientDrawable] based on the [ImageTransformation] properties.
     * Adjusts border radius and stroke width according to the provided scale factor ([xScale]).
     *
     * @param border The [ImageTransformation] containing border properties like radius, color, and stroke width.
     * @param drawable The [GradientDrawable] to apply the border settings to.
     * @param xScale The horizontal scaling factor used to adjust border dimensions.
     */
    fun applyBorder(border: ImageTransformation, drawable: GradientDrawable, xScale: Float) {
        // Apply border radius to all corners
        if (border.radius != 0.0) {
            // A zero radius leaves any radius already on the drawable unchanged. The radius scales
            // linearly, e.g. 8.0 with xScale 1.5 gives 12f.
            drawable.cornerRadius = border.radius.toFloat() * xScale
        }
        // Apply stroke color and width if a color is provided and the width is non-zero
        border.color?.let { safeBorderColor ->
            if (border.strokeWidth != 0.0) {
                // The width is truncated to whole pixels. For example, 1.5 * 2.0 gives 3, but 0.4
                // * 2.0 gives 0, which draws no visible stroke.
                drawable.setStroke(
                    (border.strokeWidth * xScale).toInt(),
                    toArgbColor(safeBorderColor)
                )
            }
        }
    }

    /**
     * Converts a [Color2] object to an ARGB-formatted integer color.
     *
     * This function combines the alpha, red, green, and blue components of the [Color2]
     * instance into a single 32-bit color representation in ARGB format.
     *
     * @param color The [Color2] object containing RGBA components.
     * @return An integer representing the color in ARGB format.
     */
    internal fun toArgbColor(color: Color2): Int {
        // Alpha is a 0..1 fraction and is rounded to the nearest 0..255 step, so 0.5 gives 127.5 +
        // 0.5 = 128. Red, green and blue are passed through unchanged.
        return Color.argb((color.alpha * 255 + 0.5f).toInt(), color.red, color.green, color.blue)
    }

    /**
     * Creates a [ColorStateList] for a button based on the given [style], defining colors for
     * the default (unselected) and focused (selected) states.
     *
     * @param sdkInstance The instance of the SDK
     * @param style The [TextStyle] of the button, including normal and focus states.
     * @return A [ColorStateList] with appropriate colors for unselected and selected states.
     */
    internal fun createButtonColorStateList(sdkInstance: SdkInstance, style: TextStyle): ColorStateList {
        sdkInstance.logger.log { "createButtonColorStateList(): creating color state list" }

        var states = Array(2) { intArrayOf() }
        val colors = mutableListOf<Int>()

        for (i in states.indices) {
            // -1 marks a slot that has no state yet. It is used below to detect that no focused
            // state was added.
            states[i] = intArrayOf(-1)
        }

        val focusedState = style.focus?.focusedState
        if (focusedState != null) {
            sdkInstance.logger.log { "createButtonColorStateList(): adding focused state" }
            colors.add(toArgbColor(focusedState.color))
            // The focused spec must come before the default. ColorStateList picks the first
            // matching spec, and an empty spec matches every state.
            states[0] = intArrayOf(android.R.attr.state_focused)
        }

        // An empty spec is the fallback that matches any state. It pairs with the normal color,
        // which is always added last.
        states[1] = intArrayOf()

        colors.add(toArgbColor(style.font.color))

        // Without a focus style only one color exists. The states are cut down to the default spec
        // so both arrays have the same length: one state and one color.
        if (states[0][0] == -1) {
            states = arrayOf(states[1])
        }

        return ColorStateList(states, colors.toIntArray()).also {
            sdkInstance.logger.log {
                "createButtonColorStateList(): states: ${states.contentDeepToString()}"
            }
        }
    }

    /**
     * Scales the provided [imageBitmap] based on the specified [Dimension].
     *
     * This function takes an image and resizes it to the width and height defined in the [bitmapDimension] object.
     *
     * @param imageBitmap The original [Bitmap] to be scaled.
     * @param bitmapDimension The desired dimensions for the scaled image.
     * @return A new [Bitmap] scaled to the specified dimensions.
     */
    fun scaleBitmap(imageBitmap: Bitmap, bitmapDimension: ViewDimension): Bitmap {
        val scaledImage =
            Bitmap.createScaledBitmap(imageBitmap, bitmapDimension.width, bitmapDimension.height, true)
        return  scaledImage
    }

    /**
     * Configures key handling for a focusable view within an In-App notification.
     *
     * Nothing is set up for non-intrusive campaigns; otherwise the key listener is set
     * on the main thread.
     *
     * @param context The [Context] used for setting up key listeners
     * @param focusView The [View] that needs focus handling
     * @param inAppView The root [View] of the notification
     * @param payload The [NonIntrusiveCampaignPayload] containing campaign-specific configuration
     * @param sdkInstance The SDK instance for logging and configuration context
     */
    fun setupFocusHandling(
        context: Context,
        focusView: View,
        inAppView: View,
        payload: NonIntrusiveCampaignPayload,
        sdkInstance: SdkInstance
    ) {
        sdkInstance.logger.log {
            "setupFocusHandling(): viewType: ${focusView::class.simpleName}, inAppView: ${inAppView::class.simpleName}"
        }

        // Campaigns of type "NON_INTRUSIVE" get no key listener. All other types get one, attached
        // on the main thread.
        val isNotificationView = payload.templateType == "NON_INTRUSIVE"

        if (!isNotificationView) {
            runOnMainThread {
                setKeyListener(context, focusView, inAppView, payload, sdkInstance)
            }
        }
    }

    /**
     * Displays an In-App message.
     *
     * Adds the In-App campaign for the current activity through the controller of the given
     * [sdkInstance] and then marks the campaign as visible.
     *
     * @param sdkInstance The SDK instance used for logging and controller operations.
     * @param inAppConfigMeta The metadata associated with the In-App campaign configuration.
     */
    fun showInApp(
        sdkInstance: SdkInstance,
        inAppConfigMeta: CampaignMeta,
        context: Context
    ) {
        val inAppController = InAppTaskHandler.getModuleInstance(sdkInstance).controller
        inAppController.onAddInApp(
            inAppConfigMeta,
            InAppStateManager.requireCurrentActivityName(),
            context
        )
        // The campaign is added for the current activity before it is marked visible in that same
        // activity.
        inAppController.markInAppVisible(
            InAppStateManager.requireCurrentActivityName(),
            inAppConfigMeta.campaignId
        )
    }

    /**
     * Hides the soft keyboard associated with the given view.
     *
     * @param sdkInstance The SDK instance for logging purposes.
     * @param view The view from which the keyboard is to be hidden.
     */
    fun hideKeyboard(sdkInstance: SdkInstance, view: View?) {
        try {
            sdkInstance.logger.log { "hideKeyboard(): hiding the keyboard" }
            if (view == null) {
                sdkInstance.logger.log { "hideKeyboard(): view is null" }
                return
            }
            if (!isActivityContext(view.context)) {
                sdkInstance.logger.log { "hideKeyboard(): context is not an activity context" }
                return
            }
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The window token ties the request to the view's window. Any failure in this block is
            // logged and swallowed.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Throwable) {
            sdkInstance.logger.log { "hideKeyboard(): hiding the keyboard" }
        }
    }

    /**
     * Handles the dismissal of a non-intrusive In-App campaign.
     * It removes the campaign from the list of shown campaigns if the type of the campaign is "NON_INTRUSIVE".
     *
     * @param campaignPayload The payload of the In-App campaign that is being dismissed.
     * @param sdkInstance The SDK instance used for logging and data operations.
     */
    fun handleNonIntrusiveDismiss(
        campaignPayload: CampaignPayload,
        sdkInstance: SdkInstance
    ) {
        sdkInstance.logger.log { "handleNonIntrusiveDismiss(): dismissing campaign" }
        if (campaignPayload.templateType != "NON_INTRUSIVE") return
        // Only these two payload types carry a position. Any other type returns without unmarking
        // the campaign.
        val position = when (campaignPayload) {
            is NonIntrusiveCampaignPayload -> campaignPayload.position
            is StyledCampaignPayload -> campaignPayload.position
            else -> return
        }
        removeProcessingNudgePosition(sdkInstance, position, campaignPayload.campaignId)
    }

    /**
     * Dismisses all active In-App campaigns.
     *
     * For every current campaign with a view, the view is hidden, the In-App state is
     * cleaned up, the dismiss event is tracked and the In-App activity is closed.
     *
     * @param context The context from which the campaigns are being dismissed.
     * @param sdkInstance The SDK instance, used for logging and managing In-App data.
     */
    fun dismissAllInApps(
        context: Context,
        sdkInstance: SdkInstance
    ) {
        sdkInstance.logger.log { "dismissAllInApps(): dismissing all In-Apps" }
        if (!isActivityContext(context)) {
            sdkInstance.logger.log { "dismissAllInApps(): context is not an activity context" }
            return
        }

        val campaigns = InAppRegistry.getCurrentCampaigns(sdkInstance)
        campaigns.forEach { (selfId, inAppMeta) ->
            sdkInstance.logger.log { "dismissAllInApps(): closing campaign $selfId" }
            val currentViews = InAppRegistry.currentViews
            // A campaign with no registered view is skipped completely, and no dismiss event is
            // tracked for it.
            val view = currentViews[selfId] ?: return@forEach
            // Hiding is posted to the main thread, so it may take effect after the cleanup steps
            // below.
            runOnMainThread {
                view.visibility = View.GONE
            }
            try {
                sdkInstance.logger.log { "dismissAllInApps(): dismissing In-App" }
                val inAppController = InAppTaskHandler.getModuleInstance(sdkInstance).controller
                sdkInstance.logger.log { "dismissAllInApps(): resetting In-App state" }
                InAppStateManager.updateInAppVisibility(false)
                // The card handler is created lazily. The check is repeated inside the lock so
                // that two threads cannot both create one.
                val cardHandler = InAppCardHandler.instance ?: synchronized(InAppCardHandler::class.java) {
                    val handler = InAppCardHandler.instance ?: InAppCardHandler(0)
                    InAppCardHandler.instance = handler
                    handler
                }
                cardHandler.onInAppDismissed()
                currentViews.remove(inAppMeta.campaignId)
                InAppTaskHandler.getModuleInstance(sdkInstance).onInAppEvent(
                    inAppMeta,
                    LifecycleEvent.DISMISS
                )
                sdkInstance.logger.log { "dismissAllInApps(): notifying controller" }
                inAppController.onInAppDismiss()
            } catch (ignored: Throwable) {
                sdkInstance.logger.log { "dismissAllInApps(): dismissing In-App" }
            }

            trackAutoDismiss(
                context,
                sdkInstance,
                inAppMeta,
                "app_background"
            )

            sdkInstance.logger.log { "dismissAllInApps(): dismissed campaign $selfId" }
            // This runs once per dismissed campaign. Off the main thread, each call may wait until
            // the In-App activity is no longer the current one.
            closeInAppActivity(context, sdkInstance)
        }
    }

    /**
     * Apply gravity for the layout items as per the position.
     * Following are the different aligned styles:
     * LEFT, RIGHT, CENTER, TOP, BOTTOM, NONE.
     */
    fun applyGravity(
        layoutParams: LinearLayout.LayoutParams,
        parentOrientation: Orientation,
        inAppStyle: InAppStyle
    ) {
        val gravity = toGravity(inAppStyle.alignment)

        // An explicit alignment always wins over the parent's orientation.
        if (gravity != null) {
            layoutParams.gravity = gravity
            return
        }

        // With no alignment, only vertical parents center the item horizontally. Horizontal
        // parents keep the gravity the params already had.
        if (parentOrientation == Orientation.VERTICAL) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    /**
     * Applies the appropriate gravity to the layout parameters based on the given [InAppPosition].
     * This function sets the gravity for a [FrameLayout.LayoutParams] instance, determining the position
     * of a UI element on the screen.
     *
     * @param sdkInstance The [SdkInstance] used for logging.
     * @param layoutParams The [FrameLayout.LayoutParams] instance to which the gravity will be applied.
     * @param inAppPosition The [InAppPosition] indicating the desired screen position.
     */
    fun applyPositionGravity(
        sdkInstance: SdkInstance,
        layoutParams: FrameLayout.LayoutParams,
        inAppPosition: InAppPosition
    ) {
        sdkInstance.logger.log { "applyPositionGravity(): position: $inAppPosition" }

        val gravity = when (inAppPosition) {
            InAppPosition.TOP -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
            InAppPosition.BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            InAppPosition.BOTTOM_LEFT -> Gravity.BOTTOM or Gravity.START
            InAppPosition.BOTTOM_RIGHT -> Gravity.BOTTOM or Gravity.END
            else -> throw UnsupportedPositionException("Unsupported InApp position: $inAppPosition")
        }

        sdkInstance.logger.log { "applyPositionGravity(): gravity: $gravity" }

        layoutParams.gravity = gravity
    }

    /**
     * Sets a key listener on [focusView] that handles key events for the In-App view.
     */
    fun setKeyListener(
        context: Context,
        focusView: View,
        inAppView: View,
        payload: NonIntrusiveCampaignPayload,
        sdkInstance: SdkInstance
    ) {
        sdkInstance.logger.log { "setKeyListener(): setting key listener" }

        focusView.setOnKeyListener(
            NotificationHandler(sdkInstance, payload, context, inAppView)
        )
    }

    /**
     * Applies text size styling to a view based on focus state
     */
    fun applyTextSize(
        sdkInstance: SdkInstance,
        view: View,
        widget: Widget,
        isSelectableState: Boolean
    ) {
        sdkInstance.logger.log { "applyTextSize(): isSelectableState: $isSelectableState" }
        // Views that are not Buttons are left untouched. The style is assumed to be a TextStyle,
        // and the cast throws otherwise.
        if (view is Button) {
            widget.component.style.let { style ->
                var textSize = (style as TextStyle).font.size

                // The focus size is used only in the selectable state and only when a focus style
                // exists. Otherwise the normal size applies.
                if (isSelectableState) {
                    style.focus?.let { focusStyle ->
                        textSize = focusStyle.focusedState.size
                    }
                }

                sdkInstance.logger.log { "Setting text size to: $textSize" }
                // This setter reads the value as scaled pixels (sp).
                view.textSize = textSize
            }
        }
    }

    /**
     * Maps a [ViewAlignment] to the matching [Gravity] value, or null for [ViewAlignment.NONE].
     */
    fun toGravity(viewAlignment: ViewAlignment): Int? {
        return when (viewAlignment) {
            ViewAlignment.LEFT -> Gravity.START
            ViewAlignment.RIGHT -> Gravity.END
            ViewAlignment.CENTER -> Gravity.CENTER
            ViewAlignment.TOP -> Gravity.TOP
            ViewAlignment.BOTTOM -> Gravity.BOTTOM
            ViewAlignment.NONE -> null
        }
    }
}
