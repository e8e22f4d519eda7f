/*
 * Supplies the shared pieces a resizable nudge uses: bitmap-backed controller buttons, a
 * maximise/minimise button pair, a combined container-and-media resize animation, audio toggle
 * visibility and a fading controller that can hide itself. Subclasses must assign
 * currentDisplaySize before anything reads it, and may set responseHandler, whose control button
 * onResizeStart and onResizeEnd hide or show around a resize. setupControllerButtons attaches a
 * ControlClickListener to each button and shows the one matching the given display size.
 * createResizeAnimation returns an AnimatorSet whose per-frame listeners are handed this builder.
 * applyResizeFrame sets a view's size by linear interpolation for a given progress.
 */
package inapp.widget

import android.accessibilityservice.AccessibilityServiceInfo
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import app.dispatch.ActionRunnable
import app.inapp.getViewDimension as measureView
import inapp.widget.CampaignResponseHandler
import com.capillarytech.caringpharma.R
import androidx.core.content.ContextCompat as DrawableLoader
import inapp.model.ViewDimension as Dimension
import logging.Logger2
import session.meta.ControlType
import session.meta.DisplaySize
import sizing.shrunkDimension
import sizing.widenedDimension
import ui.style.WidgetBuilderMeta

abstract class ResizeableNudgeBuilder(widgetBuilderMeta: WidgetBuilderMeta) :
    NudgeBuilder(widgetBuilderMeta) {

    internal val tag = "InApp_10.1.0_ResizeableNudgeBuilder"

    /**
     * Declared lateinit, so reading it before a subclass assigns it throws
     * UninitializedPropertyAccessException; VideoPreparedListener reads it when the video is
     * prepared.
     */
    internal lateinit var currentDisplaySize: DisplaySize

    /**
     * While this is null, onResizeStart and onResizeEnd do nothing.
     */
    internal var responseHandler: CampaignResponseHandler? = null

    /**
     * Renders the drawable into an ARGB_8888 bitmap at its intrinsic size, then wraps it in a
     * clickable square ImageView. If the resource can't be loaded or drawn, the call throws
     * IllegalStateException rather than returning an empty button.
     */
    fun createControllerButton(gravity: Int, resId: Int): ImageView {
        builderMeta.sdkInstance.logger.log(message = { "$tag getControllerButton()" })
        val context = builderMeta.context

        var imageBitmap: Bitmap? = null
        try {
            builderMeta.sdkInstance.logger.log(message = { "getBitmapFromResource(): Loading image resource: $resId" })
            val drawable = DrawableLoader.getDrawable(context, resId)
            if (drawable != null) {
                // A Drawable draws only inside its bounds, and the default bounds are empty, so
                // without this the bitmap would stay blank.
                drawable.setBounds(
                    0, 0,
                    drawable.intrinsicWidth, drawable.intrinsicHeight
                )
                val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val bitmapCanvas = Canvas(bitmap)
                drawable.draw(bitmapCanvas)
                builderMeta.sdkInstance.logger.log(message = { "getBitmapFromResource(): Loaded image resource: $resId" })
                imageBitmap = bitmap
            }
        } catch (throwable: Throwable) {
            builderMeta.sdkInstance.logger.log(1, throwable, message = { "getBitmapFromResource(): Couldn't load image resource" })
        }

        check(imageBitmap != null) {
            "getControllerButton() : Couldn't create controller button, imageBitmap is null."
        }

        val scale = builderMeta.dpFactor
        val controller = ImageView(context)
        // The button is 48 dp square with 8 dp padding on each side, so with dpFactor 2.0 it is 96
        // px and the image gets the inner 64 px.
        val size = (48 * scale).toInt()
        controller.setImageBitmap(imageBitmap)
        // FrameLayout params with gravity mean the button only positions correctly inside a
        // FrameLayout parent, such as controllerContainer.
        val frameLayoutParams = FrameLayout.LayoutParams(size, size)
        frameLayoutParams.gravity = gravity
        val contentPadding = (8 * scale).toInt()
        controller.setPadding(
            contentPadding,
            contentPadding,
            contentPadding,
            contentPadding
        )
        controller.layoutParams = frameLayoutParams
        controller.isClickable = true
        builderMeta.sdkInstance.logger.log(message = { "$tag getControllerButton(): Created controller button" })
        return controller
    }

    fun setupControllerButtons(
        primaryContainer: RelativeLayout,
        mediaContainer: FrameLayout,
        mediaDimension: Dimension,
        displaySize: DisplaySize,
        controllerContainer: FrameLayout,
        mediaView: View
    ) {
        builderMeta.sdkInstance.logger.log(message = { "$tag setupControllerButtons()" })
        // Both buttons sit in the same bottom-end corner. The when block below keeps only one of
        // them visible at a time.
        val controllerGravity = Gravity.END or Gravity.BOTTOM

        val maximiseButton: ImageView = createControllerButton(
            controllerGravity, R.drawable.ic_maximize_icon_black_24px
        )
        // The description is null when the campaign content has no entry for this control type.
        maximiseButton.contentDescription =
            builderMeta.campaign.content[ControlType.MAXIMIZE]?.contentDescription

        val minimiseButton: ImageView = createControllerButton(
            controllerGravity, R.drawable.ic_minimize_icon_black_24px
        )
        minimiseButton.contentDescription =
            builderMeta.campaign.content[ControlType.MINIMIZE]?.contentDescription

        // The maximise listener receives maximise then minimise and 0. The minimise listener
        // receives the two buttons in the reverse order and 1.
        maximiseButton.setOnClickListener(
            ControlClickListener(
                this,
                primaryContainer,
                mediaContainer,
                mediaDimension,
                mediaView,
                maximiseButton,
                minimiseButton,
                0
            )
        )
        controllerContainer.addView(maximiseButton)

        minimiseButton.setOnClickListener(
            ControlClickListener(
                this,
                primaryContainer,
                mediaContainer,
                mediaDimension,
                mediaView,
                minimiseButton,
                maximiseButton,
                1
            )
        )
        controllerContainer.addView(minimiseButton)
        // FULLSCREEN shows only the minimise button and MINIMISED shows only the maximise button,
        // so the visible button always offers the other size.
        when (displaySize) {
            DisplaySize.FULLSCREEN -> {
                minimiseButton.visibility = View.VISIBLE
                maximiseButton.visibility = View.GONE
            }

            DisplaySize.MINIMISED -> {
                minimiseButton.visibility = View.GONE
                maximiseButton.visibility = View.VISIBLE
            }
        }
        builderMeta.sdkInstance.logger.log(message = { "$tag setupControllerButtons(): Controller buttons setup on displaySize: $displaySize" })
    }

    /**
     * Computes the container's start size, the widened and shrunk media sizes and the container
     * target, then builds two 0-to-1 animators that run together for 300 ms. The caller must start
     * the returned set.
     */
    fun createResizeAnimation(
        primaryContainerLayout: RelativeLayout,
        mediaContainer: FrameLayout,
        mediaDimension: Dimension,
        displaySize: DisplaySize,
        mediaView: View
    ): AnimatorSet {
        builderMeta.sdkInstance.logger.log(message = { "$tag createResizeAnimation(): Creating animation for displaySize: $displaySize" })
        val campaignStyle = builderMeta.campaign.templateStyle

        val containerHeight = primaryContainerLayout.layoutParams.height
        val containerOriginalDimension = Dimension(
            primaryContainerLayout.layoutParams.width, containerHeight
        )
        // WRAP_CONTENT is a negative constant, not a pixel height, so the real height is measured
        // instead. The width is used as stored, so a MATCH_PARENT or WRAP_CONTENT width keeps its
        // constant value.
        if (containerHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            containerOriginalDimension.height = measureView(primaryContainerLayout).height
        }
        builderMeta.sdkInstance.logger.log(message = { "$tag createResizeAnimation(): Container original dimension: $containerOriginalDimension" })

        val layoutStyle = builderMeta.displayMetrics
        val widenedDimension = widenedDimension(layoutStyle, campaignStyle.videoSize)
        // Height follows the media's aspect ratio with integer truncation: a width of 1000 with
        // 1920x1080 media gives 1000*1080/1920 = 562. A media width of 0 throws
        // ArithmeticException.
        widenedDimension.height =
            (widenedDimension.width * mediaDimension.height) / mediaDimension.width
        builderMeta.sdkInstance.logger.log(message = { "$tag createResizeAnimation(): Widened dimension: $widenedDimension" })

        val shrunkDimension = shrunkDimension(layoutStyle.displayMetricDimension, campaignStyle.videoSize)
        builderMeta.sdkInstance.logger.log(message = { "$tag createResizeAnimation(): Shrunk dimension: $shrunkDimension" })
        shrunkDimension.height =
            (shrunkDimension.width * mediaDimension.height) / mediaDimension.width

        // The container target comes from new calls to the sizing helpers, not from the
        // aspect-adjusted media dimensions above.
        val targetDim = when (displaySize) {
            DisplaySize.FULLSCREEN -> widenedDimension(layoutStyle, campaignStyle.videoSize)
            DisplaySize.MINIMISED -> shrunkDimension(layoutStyle.displayMetricDimension, campaignStyle.videoSize)
        }
        builderMeta.sdkInstance.logger.log(message = { "$tag createResizeAnimation(): Target dimension: $targetDim" })

        val containerUpdateListener = ResizeUpdateListener(
            this,
            primaryContainerLayout,
            mediaContainer,
            containerOriginalDimension,
            targetDim,
            displaySize
        )
        // Each animator only emits a progress fraction from 0 to 1. The duration and interpolator
        // set on the AnimatorSet below are applied to both children.
        val containerAnimator = ValueAnimator.ofFloat(0f, 1f)
        containerAnimator.addUpdateListener(containerUpdateListener)

        val mediaAnimator = ValueAnimator.ofFloat(0f, 1f)
        mediaAnimator.addUpdateListener(
            MediaUpdateListener(
                displaySize,
                this,
                mediaView,
                shrunkDimension,
                widenedDimension
            )
        )
        builderMeta.sdkInstance.logger.log(message = { "$tag createResizeAnimation(): Animation object created" })
        val set = AnimatorSet()
        set.playTogether(containerAnimator, mediaAnimator)
        set.interpolator = AccelerateDecelerateInterpolator()
        set.setDuration(300L)
        return set
    }

    /**
     * With a handler, the control button is hidden once the nudge reaches FULLSCREEN and shown
     * after any other resize.
     */
    open fun onResizeEnd(displaySize: DisplaySize) {
        responseHandler?.let {
            val builder = it.builder
            builder.builderMeta.sdkInstance.logger.log(message = { "${builder.tag} onResizeEnd(): displaySize: $displaySize" })
            if (displaySize == DisplaySize.FULLSCREEN) {
                it.controlButton.visibility = View.GONE
            } else {
                it.controlButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only a shrink hides the control button at the start. Together with onResizeEnd, this keeps
     * the button hidden throughout a shrink and shows it again when the shrink finishes.
     */
    open fun onResizeStart(displaySize: DisplaySize) {
        responseHandler?.let {
            val builder = it.builder
            builder.builderMeta.sdkInstance.logger.log(message = { "${builder.tag} onResizeStart(): displaySize: $displaySize" })
            if (displaySize == DisplaySize.MINIMISED) {
                it.controlButton.visibility = View.GONE
            }
        }
    }

    /**
     * Exactly one of the two buttons is visible: enabled shows audioOffButton, and disabled shows
     * audioOnButton.
     */
    fun updateAudioButtons(enabled: Boolean, audioOffButton: ImageView, audioOnButton: ImageView) {
        builderMeta.sdkInstance.logger.log(message = { "$tag updateAudioButtons(): enabled: $enabled" })
        if (enabled) {
            audioOffButton.visibility = View.VISIBLE
            audioOnButton.visibility = View.GONE
        } else {
            audioOffButton.visibility = View.GONE
            audioOnButton.visibility = View.VISIBLE
        }
    }

    fun showController(controllerView: View, autoHide: Boolean) {
        builderMeta.sdkInstance.logger.log(message = { "$tag showController()" })
        // Returning early when the view is already visible stops repeated calls from restarting
        // the fade or scheduling another auto-hide.
        if (controllerView.visibility == View.VISIBLE) {
            return
        }
        val context = builderMeta.context
        val alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in_abc)
        alphaAnimation.duration = 300
        // fillAfter keeps the end state of the fade after the animation finishes.
        alphaAnimation.fillAfter = true
        controllerView.setAnimation(alphaAnimation)
        controllerView.visibility = View.VISIBLE
        // Any enabled service with spoken feedback counts as TalkBack. If the query fails, this
        // stays false and the auto-hide is still scheduled.
        var isTalkBackRunning = false
        if (autoHide) {
            try {
                val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                if (am.isEnabled) {
                    val services: List<AccessibilityServiceInfo> = am.getEnabledAccessibilityServiceList(
                        AccessibilityServiceInfo.FEEDBACK_SPOKEN
                    )
                    isTalkBackRunning = services.isNotEmpty()
                }
            } catch (throwable: Throwable) {
                Logger2.print(1, throwable, message = { "isTalkBackEnabled() : " })
            }
            // The controller is only auto-hidden when TalkBack is not running
            try {
                if (!isTalkBackRunning) {
                    // After 1500 ms, an ActionRunnable built with this controller view and builder
                    // runs on the view's message queue.
                    controllerView.postDelayed(
                        {
                            ActionRunnable(12, controllerView, this).run()
                        },
                        1500L
                    )
                }
            } catch (throwable: Throwable) {
                builderMeta.sdkInstance.logger.log(1, throwable, message = { "$tag showController(): Couldn't schedule auto hide" })
            }
        }
        builderMeta.sdkInstance.logger.log(message = { "$tag showController(): Showing controller" })
    }

    internal fun applyResizeFrame(
        targetView: View,
        startDimension: Dimension,
        endDimension: Dimension,
        progress: Float
    ) {
        // Linear interpolation truncated to Int: a start of 400, an end of 1000 and progress 0.25
        // give 400 + 600*0.25 = 550.
        val newWidth = (startDimension.width + (endDimension.width - startDimension.width) * progress).toInt()
        val newHeight = (startDimension.height + (endDimension.height - startDimension.height) * progress).toInt()
        builderMeta.sdkInstance.logger.log(message = { "$tag applyResizeFrame(): width: $newWidth, height: $newHeight" })
        // The cast throws ClassCastException unless targetView's params are
        // FrameLayout.LayoutParams, so the view must be a FrameLayout child.
        val params = targetView.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.CENTER
        params.width = newWidth
        params.height = newHeight
        // Reassigning layoutParams requests a new layout, so the changed size takes effect on the
        // next pass.
        targetView.layoutParams = params
    }
}
