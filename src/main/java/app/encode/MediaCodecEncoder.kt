package app.encode

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.audio.model.AudioConfig
import app.format.EncoderFormat
import media.muxer.Muxer
import media.recorder.RecorderListener
import java.util.LinkedList
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs codec work on its own thread. Messages and codec callbacks share this looper, so
 * sampleQueue, inputBufferIndex and stopSemaphore are only touched from this thread.
 */
internal class MediaCodecEncoder(
    val config: AudioConfig,
    val format: EncoderFormat,
    val mediaFormat: MediaFormat,
    val listener: RecorderListener,
    val codecName: String
) : HandlerThread("MediaCodecEncoder Thread"), OutputSink, Handler.Callback {
    var handler: Handler? = null
    var codec: MediaCodec? = null
    var muxer: Muxer? = null
    var bytesPerUs = 0f
    var bytesWritten: Long = 0
    var outputIndex = 0
    var stopSemaphore: Semaphore? = null
    val sampleQueue = LinkedList<BufferState>()
    var inputBufferIndex = -1
    val stopped = AtomicBoolean(false)

    override fun flush() {
        start()
        handler = Handler(looper, this)
        handler?.obtainMessage(MSG_CREATE)?.sendToTarget()
    }

    @Throws(InterruptedException::class)
    override fun awaitDrain() {
        // A second call, or a call after reportError, returns at once.
        if (stopped.get()) {
            quitSafely()
            return
        }
        stopped.set(true)
        val semaphore = Semaphore(0)
        // Blocks until releaseCodec releases the semaphore on the encoder thread. quitSafely runs
        // even if the wait is interrupted.
        handler?.obtainMessage(MSG_STOP, semaphore)?.sendToTarget()
        try {
            semaphore.acquire()
        } finally {
            quitSafely()
        }
    }

    fun reportError(e: Exception) {
        stopped.set(true)
        releaseCodec()

        listener.onError(e)
    }

    fun queueSamples() {
        val codec = codec ?: return

        // see if there are more samples to be sent
        val queue = sampleQueue
        try {
            // whats the first pending sample?
            val sample = queue.peekFirst()

            if (sample != null) {
                // queue input samples
                val inputBuf = codec.getInputBuffer(inputBufferIndex)!!
                // Feeds at most one buffer's worth. sample.length is the offset already consumed,
                // so a sample larger than the buffer is split over several calls.
                val length = Math.min(inputBuf.capacity(), sample.data.size - sample.length)
                // Presentation time in microseconds from bytes fed so far. At 44100 Hz stereo,
                // bytesPerUs is 0.1764, so 176400 bytes gives 1000000 us.
                val position = (bytesWritten / bytesPerUs).toLong()

                // write sample to codec
                inputBuf.put(sample.data, sample.length, length)
                codec.queueInputBuffer(inputBufferIndex, 0, length, position, 0)
                bytesWritten += length.toLong()
                sample.length += length
                // A partly sent sample stays at the head of the queue and is resumed from
                // sample.length next time.
                if (sample.length >= sample.data.size) {
                    // discard this crap
                    queue.pop()
                }
                // The buffer index is used up once queued; nothing more is queued until
                // inputBufferIndex is set again.
                inputBufferIndex = -1
            } else if (stopSemaphore != null) {
                // there are no more pending samples, and we are stopping, so encoding is complete
                codec.queueInputBuffer(
                    inputBufferIndex,
                    0,
                    0,
                    (bytesWritten / bytesPerUs).toLong(),
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM
                )
                inputBufferIndex = -1
            }
        } catch (e: Exception) {
            reportError(e)
        }
    }

    fun releaseCodec() {
        codec?.stop()
        codec?.release()
        codec = null

        // and the muxer, if we have one
        muxer?.stop()
        muxer?.release()
        muxer = null

        // and the semaphore
        stopSemaphore?.release()
        stopSemaphore = null
    }

    override fun encode(bytes: ByteArray) {
        if (!stopped.get()) {
            val sample = BufferState().also { it.data = bytes }
            handler?.obtainMessage(MSG_ENCODE, sample)?.sendToTarget()
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_CREATE -> {
                // bytes per microsecond of the 16-bit PCM input
                val mediaFormat = mediaFormat
                val rate = (BITS_PER_SAMPLE
                        * mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                        * mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                        * 0.000001f)
                // Bits per microsecond divided by 8. For 44100 Hz and 2 channels: 16 * 44100 * 2 *
                // 0.000001 = 1.4112, giving 0.1764 bytes/us.
                bytesPerUs = rate / 8f

                // try to configure the codec
                try {
                    codec = MediaCodec.createByCodecName(codecName)
                    // The callback handler uses this thread's looper, so codec callbacks never run
                    // alongside handleMessage and need no locking.
                    codec?.setCallback(EncoderCallback(this@MediaCodecEncoder), Handler(looper))
                    codec?.configure(
                        mediaFormat, null, null,
                        MediaCodec.CONFIGURE_FLAG_ENCODE
                    )
                    codec?.start()
                } catch (e: Exception) {
                    codec?.release()
                    codec = null

                    reportError(e)
                    // Returns before creating the muxer, because there is no codec to feed it.
                    return true
                }

                try {
                    // also create the muxer
                    muxer = format.createMuxer(config.context)
                } catch (e: Exception) {
                    reportError(e)
                }
            }
            // ENCODE messages posted before MSG_STOP are still encoded; later ones, or any after
            // an error released the codec, are dropped.
            MSG_ENCODE -> if (codec != null && stopSemaphore == null) {
                val sample = msg.obj as BufferState

                // deliver the buffer we were given
                sampleQueue.add(sample)

                // if we are still waiting for samples to send, then send them now
                if (inputBufferIndex >= 0) {
                    queueSamples()
                }
            }
            MSG_STOP -> {
                val semaphore = msg.obj as Semaphore

                // store the semaphore, so that when the last write completed, we can trigger completion from the encoder thread
                stopSemaphore = semaphore

                // delivery the end of stream notification
                if (inputBufferIndex >= 0) {
                    queueSamples()
                }
            }
        }
        return true
    }

    companion object {
        private const val MSG_CREATE = 100
        private const val MSG_ENCODE = 101
        private const val MSG_STOP = 999
        private const val BITS_PER_SAMPLE = 16f
    }

}
