// Stand-in for the media library's utilities (Util, renamed): time units and the device info of its user agent; and its listener consumer.
package playback

object MediaUtil {
    @JvmField
    val deviceInfo: String = android.os.Build.DEVICE + ", " + android.os.Build.MODEL

    @JvmStatic
    fun msToUs(timeMs: Long): Long = timeMs * 1000
}

fun interface PlaybackConsumer<T> {
    fun accept(value: T)
}
