package inapp.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import inapp.model.ViewDimension
import session.meta.DisplaySize

/**
 * A maximise (kind 0) or minimise (kind 1) button: resizes the nudge to its size, hides itself
 * and shows the other button.
 */
internal class ControlClickListener(
    private val builder: ResizeableNudgeBuilder,
    private val primaryContainer: RelativeLayout,
    private val mediaContainer: FrameLayout,
    private val mediaDimension: ViewDimension,
    private val mediaView: View,
    private val clickedButton: ImageView,
    private val otherButton: ImageView,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val displaySize = if (kind == 0) DisplaySize.FULLSCREEN else DisplaySize.MINIMISED
        val animation = builder.createResizeAnimation(primaryContainer, mediaContainer, mediaDimension, displaySize, mediaView)
        animation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                builder.onResizeStart(displaySize)
            }

            override fun onAnimationEnd(animation: Animator) {
                builder.onResizeEnd(displaySize)
            }
        })
        animation.start()
        builder.currentDisplaySize = displaySize
        clickedButton.visibility = View.GONE
        otherButton.visibility = View.VISIBLE
    }
}

/** Moves the container from its size to the target size as the animation runs. */
internal class ResizeUpdateListener(
    private val builder: ResizeableNudgeBuilder,
    private val primaryContainer: RelativeLayout,
    private val mediaContainer: FrameLayout,
    private val startDimension: ViewDimension,
    private val targetDimension: ViewDimension,
    private val displaySize: DisplaySize
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        builder.applyResizeFrame(primaryContainer, startDimension, targetDimension, animation.animatedValue as Float)
    }
}

/** Moves the media between its minimised and maximised sizes as the animation runs. */
internal class MediaUpdateListener(
    private val displaySize: DisplaySize,
    private val builder: ResizeableNudgeBuilder,
    private val mediaView: View,
    private val shrunkDimension: ViewDimension,
    private val widenedDimension: ViewDimension
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        when (displaySize) {
            DisplaySize.FULLSCREEN -> builder.applyResizeFrame(mediaView, shrunkDimension, widenedDimension, progress)
            DisplaySize.MINIMISED -> builder.applyResizeFrame(mediaView, widenedDimension, shrunkDimension, progress)
        }
    }
}

/** The builder's own control button, hidden while the media fills the screen. */
class CampaignResponseHandler(val builder: ResizeableNudgeBuilder, val controlButton: View)
