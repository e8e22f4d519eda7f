package media.muxer

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

/**
 * Output container of an encoder. In raw mode nothing is written to a track: each encoded buffer is
 * turned into the bytes to hand on instead.
 */
interface Muxer {
    val isRawMode: Boolean

    /** Returns the index of the new track. */
    fun addTrack(format: MediaFormat): Int

    fun start()

    fun stop()

    fun release()

    fun writeSampleData(trackIndex: Int, byteBuffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo)

    fun transformRaw(byteBuffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo): ByteArray
}
