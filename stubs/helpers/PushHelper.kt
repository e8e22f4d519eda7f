// Stand-in for the media library's copy of Guava's Joiner (renamed): joins parts with a separator.
package helpers

class PushHelper(private val separator: String, kind: Int) {
    fun join(parts: List<*>): String = parts.joinToString(separator)
}
