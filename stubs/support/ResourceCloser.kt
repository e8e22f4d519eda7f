// Stand-in for a library's quiet closer of resources (renamed).
package support

interface ResourceCloser {
    fun closeQuietly(o: Any?)
}
