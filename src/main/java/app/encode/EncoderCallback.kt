package app.encode

import android.media.MediaCodec
import android.media.MediaFormat

/**
 * Codec callbacks of a [MediaCodecEncoder]. They run on the encoder's own looper, so they share its
 * state without locking.
 */
internal class EncoderCallback(private val encoder: MediaCodecEncoder) : MediaCodec.Callback() {

    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        // The index is kept until a sample, or the end of stream, is queued into it.
        encoder.inputBufferIndex = index
        encoder.queueSamples()
    }

    override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
        try {
            val muxer = encoder.muxer
            val buffer = codec.getOutputBuffer(index)
            // Codec config data travels in the track format, so it is not written as a sample.
            if (muxer != null && buffer != null && info.size > 0 &&
                info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0
            ) {
                if (muxer.isRawMode) {
                    encoder.listener.onData(muxer.transformRaw(buffer, info))
                } else {
                    muxer.writeSampleData(encoder.outputIndex, buffer, info)
                }
            }
            codec.releaseOutputBuffer(index, false)
            // The last buffer ends the encoding: codec and muxer are released and the waiting stop
            // returns.
            if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                encoder.releaseCodec()
            }
        } catch (e: Exception) {
            encoder.reportError(e)
        }
    }

    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
        encoder.reportError(e)
    }

    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
        // The muxer can start only once the codec has told the exact output format.
        val muxer = encoder.muxer ?: return
        try {
            encoder.outputIndex = muxer.addTrack(format)
            muxer.start()
        } catch (e: Exception) {
            encoder.reportError(e)
        }
    }
}
