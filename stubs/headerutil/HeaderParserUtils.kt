// Stand-in for Glide's ImageHeaderParserUtils (renamed): the first parser that knows the type wins.
package headerutil

import app.options.HeaderParser
import bufferpool.BufferPool
import com.bumptech.glide.load.ImageHeaderParser
import java.io.InputStream
import java.nio.ByteBuffer

object HeaderParserUtils {

    @JvmStatic
    fun getTypeFromBuffer(parsers: List<*>, buffer: ByteBuffer?): ImageHeaderParser.ImageType {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN
        }
        for (parser in parsers) {
            // The buffer is not rewound after each parser, unlike Glide.
            val type = (parser as HeaderParser).getType(buffer)
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN
    }

    @JvmStatic
    fun getTypeFromStream(parsers: List<*>, stream: InputStream?, pool: BufferPool): ImageHeaderParser.ImageType {
        if (stream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN
        }
        // A stream without mark support is not wrapped in a buffered stream first, unlike Glide.
        stream.mark(5 * 1024 * 1024)
        for (parser in parsers) {
            try {
                val type = (parser as HeaderParser).getType(stream)
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type
                }
            } finally {
                stream.reset()
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN
    }
}
