// Stand-ins for media3's Format and VideoSize: the format of a track and the size of the video.
package mediacore

class MediaFormat2

class VideoDimensions(val width: Int, val height: Int)
