// Stand-in for the video player plugin's player: the listener it tells of a new video size.
package videoplayer

import mediacore.VideoDimensions

class VideoPlayerBridge(val videoListener: VideoListener) {

    interface VideoListener {
        fun onVideoSizeChanged(size: VideoDimensions)
    }
}
