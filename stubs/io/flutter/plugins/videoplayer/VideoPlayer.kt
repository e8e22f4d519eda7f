// Stand-in for the video player Flutter plugin's host APIs (AndroidVideoPlayerApi, VideoPlayerInstanceApi): the members the tree calls.
package io.flutter.plugins.videoplayer

interface AndroidVideoPlayerApi {
    companion object {
        fun g(): Any = Any()
    }
}

interface VideoPlayerInstanceApi {
    companion object {
        fun h(): Any = Any()
    }
}
