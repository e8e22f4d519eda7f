// Stand-in for an image library's reader of the first line of a source (renamed).
package util

import android.net.Uri
import cache.MemoryCache

interface SourceReader {
    fun readFirstLine(uri: Uri, input: MemoryCache): Any?
}
