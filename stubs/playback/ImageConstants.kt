// Stand-in for a media library's helpers (renamed): a read line is handed back as it is.
package playback

object ImageConstants {
    @JvmStatic
    fun wrapLine(line: String?): Any? = line
}
