/*
 * Writes 16-bit PCM from an encoder into a WAVE file. addTrack records the sample rate and channel
 * count, and start writes a 44-byte header whose sizes are still zero. Each writeSampleData
 * appends bytes and adds to dataSize. stop then rewrites the header in place with the real sizes.
 * In raw mode, transformRaw copies each buffer out, and start, stop and release leave the file
 * alone.
 */
package media.muxer

import android.media.MediaCodec
import android.media.MediaFormat
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Writes 16-bit PCM into a WAVE file at [path]. The header is written on start with empty sizes,
 * which stop fills in once the data length is known. In raw mode no file is written.
 */
class WaveMuxer(private val path: String, override val isRawMode: Boolean = false) : Muxer {
    /**
     * Opened only on first use, so a raw-mode muxer that never writes samples never creates the
     * file.
     */
    private val file by lazy { RandomAccessFile(path, "rw") }
    private var sampleRate = 0
    private var numChannels = 0
    private var dataSize = 0L

    /**
     * Must run before start, because header reads sampleRate and numChannels; a single track is
     * always index 0.
     */
    override fun addTrack(format: MediaFormat): Int {
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        numChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        return 0
    }

    override fun start() {
        if (isRawMode) return
        // Truncating drops any bytes left from an older, longer file at the same path.
        file.setLength(0)
        file.write(header())
    }

    override fun stop() {
        if (isRawMode) return
        // Overwrites the placeholder header at offset 0, now with dataSize filled in.
        file.seek(0)
        file.write(header())
        file.close()
    }

    override fun release() {
        if (!isRawMode) file.close()
    }

    override fun writeSampleData(trackIndex: Int, byteBuffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {
        val bytes = ByteArray(bufferInfo.size)
        byteBuffer.position(bufferInfo.offset)
        byteBuffer.get(bytes)
        file.write(bytes)
        // Counts only PCM bytes, which become the data chunk size in the header.
        dataSize += bytes.size
    }

    override fun transformRaw(byteBuffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo): ByteArray {
        val bytes = ByteArray(bufferInfo.size)
        byteBuffer.position(bufferInfo.offset)
        byteBuffer.get(bytes)
        return bytes
    }

    private fun header(): ByteArray {
        // RIFF size is 36 + dataSize (44 header bytes minus the 8 of "RIFF" and its size field);
        // for 44100 Hz stereo, byte rate is 44100*2*2 = 176400 and block align is 4.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray()).putInt((36 + dataSize).toInt()).put("WAVE".toByteArray())
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(numChannels.toShort())
        header.putInt(sampleRate).putInt(sampleRate * numChannels * 2)
        header.putShort((numChannels * 2).toShort()).putShort(16)
        header.put("data".toByteArray()).putInt(dataSize.toInt())
        return header.array()
    }
}
