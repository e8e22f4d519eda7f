// Stand-in for the media library's RTSP playback failure.
package session

class RtspFailure : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
