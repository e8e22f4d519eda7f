// Stand-in for the media library's parser exception.
package parsing

import java.io.IOException

class ParseFailure(message: String?, cause: Throwable?) : IOException(message, cause) {
    companion object {
        @JvmStatic
        fun create(message: String?, cause: Throwable?): ParseFailure = ParseFailure(message, cause)
    }
}
