/*
 * Writes buffers straight into a muxer without a codec. Each buffer is stamped with a presentation
 * time derived from the number of frames written so far. Calls must come in the order flush, then
 * encode any number of times, then awaitDrain. encode before flush or after awaitDrain does
 * nothing, and a repeated flush is ignored. In raw mode the muxer transforms each buffer and the
 * result goes to the listener instead of a track.
 */
package app.encode

import android.media.MediaCodec
import android.media.MediaFormat
import android.system.ErrnoException
import app.audio.model.AudioConfig
import app.format.EncoderFormat
import media.recorder.RecorderListener
import java.io.IOException
import java.nio.ByteBuffer

internal class MuxerEncoder @Throws(IOException::class, IllegalAccessException::class) constructor(
    config: AudioConfig,
    format: EncoderFormat,
    private val mediaFormat: MediaFormat,
    private val listener: RecorderListener
) : OutputSink {
    private var started = false
    private var bytesWritten: Long = 0
    private val bufferInfo = MediaCodec.BufferInfo()
    private var trackIndex = -1

    private val muxer = format.createMuxer(config.context)
    private val frameSize = mediaFormat.getInteger("x-frame-size-in-bytes")
    private val sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)

    override fun flush() {
        // already started
        if (started) return

        trackIndex = muxer.addTrack(mediaFormat)
        muxer.start()
        started = true
    }

    override fun awaitDrain() {
        if (!started) {
            return
        }

        // Cleared before stopping, so later encode and awaitDrain calls return early even if stop
        // throws. release still runs in the finally block.
        started = false
        try {
            muxer.stop()
        } finally {
            muxer.release()
        }
    }

    @Throws(ErrnoException::class, IOException::class)
    override fun encode(bytes: ByteArray) {
        if (!started) return

        val byteBuffer = ByteBuffer.wrap(bytes)

        // Integer division, so a trailing partial frame is not counted.
        val samplesOrFrames = byteBuffer.remaining() / frameSize
        bufferInfo.offset = byteBuffer.position()
        // ByteBuffer.wrap starts at position 0 with the limit at the array length, so the whole
        // array is one sample.
        bufferInfo.size = byteBuffer.limit()
        // bytesWritten counts frames, not bytes. At 48000 Hz with 96000 frames already written,
        // this gives 96000 × 1,000,000 / 48000 = 2,000,000 µs.
        bufferInfo.presentationTimeUs = bytesWritten * 1_000_000L / sampleRate

        if (muxer.isRawMode) {
            val modified = muxer.transformRaw(byteBuffer, bufferInfo)
            listener.onData(modified)
        } else {
            muxer.writeSampleData(trackIndex, byteBuffer, bufferInfo)
        }

        // Advanced only after the write, so each buffer's timestamp reflects the frames that came
        // before it.
        bytesWritten += samplesOrFrames.toLong()
    }
}
