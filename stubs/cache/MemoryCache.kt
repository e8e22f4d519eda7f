// Stand-in for an image library's input stream over cached bytes (renamed).
package cache

import java.io.InputStream

abstract class MemoryCache : InputStream() {
    abstract suspend fun execute(block: suspend (Any?) -> Any?): Any?
}
