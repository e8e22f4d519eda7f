/*
 * Reacts to the MediaPlayer finishing preparation for a video nudge. It stores the player on the
 * builder, notifies it, and shows the controller with auto-hide enabled. It then sizes the video
 * view for the builder's current display size and starts or restores playback according to the
 * video view's saved state.
 */
package inapp.widget

import android.media.MediaPlayer
import android.widget.FrameLayout
import core.model.Dimension
import player.PlaybackState
import scaling.ScaleRule
import session.meta.DisplaySize
import sizing.shrunkDimension
import sizing.widenedDimension

internal class VideoPreparedListener(
    private val builder: VideoNudgeBuilder,
    private val controllerView: FrameLayout,
    private val videoSize: ScaleRule,
    private val scaledDimension: Dimension,
    private val originalDimension: Dimension
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mp: MediaPlayer) {
        builder.builderMeta.sdkInstance.logger.log(message = { "${builder.tag} onPrepared(): Video prepared, size: ${mp.videoWidth}x${mp.videoHeight}" })
        // The video fills the view and crops any overflow instead of letterboxing.
        mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        builder.mediaPlayer = mp
        builder.onVideoReady()

        // show controller
        builder.showController(controllerView, true)
        val layoutStyle = builder.builderMeta.displayMetrics

        // Fullscreen height follows the video's aspect ratio: a width of 1000 with a 1280x720
        // video gives 1000*720/1280 = 562. A videoWidth of 0 throws ArithmeticException. When
        // minimised, only the width of scaledDimension is overwritten, and its existing height is
        // kept.
        when (builder.currentDisplaySize) {
            DisplaySize.FULLSCREEN -> {
                val widenedDimension = widenedDimension(layoutStyle, videoSize)
                builder.videoView.layoutParams.width = widenedDimension.width
                builder.videoView.layoutParams.height = (mp.videoHeight * widenedDimension.width) / mp.videoWidth
                builder.builderMeta.sdkInstance.logger.log(message = { "${builder.tag} onPrepared(): Video dimension: $widenedDimension" })
            }

            DisplaySize.MINIMISED -> {
                val shrunkDimension = shrunkDimension(layoutStyle.displayMetricDimension, videoSize)
                scaledDimension.width = shrunkDimension.width
                builder.videoView.layoutParams.width = scaledDimension.width
                builder.videoView.layoutParams.height = scaledDimension.height
                builder.builderMeta.sdkInstance.logger.log(message = { "${builder.tag} onPrepared(): Video dimension: $scaledDimension" })
            }
        }

        builder.videoView.sdkInstance.logger.log(message = { "onPrepared(): Initialising video controls, state: ${builder.videoView.playbackState}" })
        // NONE and STARTED both begin playback. PAUSED returns to the saved position and stays
        // paused.
        when (builder.videoView.playbackState) {
            PlaybackState.NONE -> {
                builder.videoView.start()
            }

            PlaybackState.STARTED -> {
                builder.videoView.start()
            }

            PlaybackState.PAUSED -> {
                builder.videoView.seekTo(builder.videoView.savedPosition)
                builder.videoView.pause()
            }
        }
    }
}
