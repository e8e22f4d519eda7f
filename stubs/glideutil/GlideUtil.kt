// Stand-ins for Glide's Preconditions, ByteBufferUtil and its ByteBuffer stream (renamed), and the InputStream type its readers take.
package glideutil

import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer

object ArgumentChecks {

    @JvmStatic
    fun <T> checkNotNull(arg: T?, message: String): T {
        if (arg == null) {
            throw NullPointerException(message)
        }
        return arg
    }
}

object BufferUtil {

    @JvmStatic
    fun rewind(buffer: ByteBuffer): ByteBuffer {
        (buffer as Buffer).position(0)
        return buffer
    }
}

class BufferInputStream(private val buffer: ByteBuffer) : InputStream() {

    override fun read(): Int = if (buffer.hasRemaining()) buffer.get().toInt() and 255 else -1
}

abstract class SourceStream : InputStream()
