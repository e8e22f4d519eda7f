package app.encode

import android.media.AudioFormat
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import app.audio.model.AudioConfig
import app.audio.model.AudioFormat2
import media.recorder.RecorderListener

/**
 * Picks the encoder for a recording: PCM goes straight to the muxer, every other format through a
 * MediaCodec. Returns the encoder with the format its PCM input is read in.
 */
class EncoderFactory {

    fun create(config: AudioConfig, listener: RecorderListener): Pair<OutputSink, MediaFormat> {
        val mediaFormat = mediaFormat(config)
        if (config.encoder == AudioFormat2.Pcm16bits || config.encoder == AudioFormat2.Wav) {
            // 16-bit samples, one per channel in each frame.
            mediaFormat.setInteger("x-frame-size-in-bytes", 2 * config.numChannels)
            return Pair(MuxerEncoder(config, config.format, mediaFormat, listener), mediaFormat)
        }
        val codecName = MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(mediaFormat)
            ?: throw IllegalArgumentException("No encoder found for " + config.encoder.value)
        return Pair(MediaCodecEncoder(config, config.format, mediaFormat, listener, codecName), mediaFormat)
    }

    private fun mediaFormat(config: AudioConfig): MediaFormat {
        val mimeType = when (config.encoder) {
            AudioFormat2.AacLc, AudioFormat2.AacEld, AudioFormat2.AacHe -> MediaFormat.MIMETYPE_AUDIO_AAC
            AudioFormat2.AmrNb -> MediaFormat.MIMETYPE_AUDIO_AMR_NB
            AudioFormat2.AmrWb -> MediaFormat.MIMETYPE_AUDIO_AMR_WB
            AudioFormat2.Flac -> MediaFormat.MIMETYPE_AUDIO_FLAC
            AudioFormat2.Opus -> MediaFormat.MIMETYPE_AUDIO_OPUS
            AudioFormat2.Pcm16bits, AudioFormat2.Wav -> MediaFormat.MIMETYPE_AUDIO_RAW
        }
        val format = MediaFormat.createAudioFormat(mimeType, config.sampleRate, config.numChannels)
        when (config.encoder) {
            AudioFormat2.AacLc -> format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            AudioFormat2.AacEld -> format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectELD)
            AudioFormat2.AacHe -> format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectHE)
            AudioFormat2.Pcm16bits, AudioFormat2.Wav -> format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT)
            else -> {}
        }
        if (mimeType != MediaFormat.MIMETYPE_AUDIO_RAW) {
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate)
        }
        return format
    }
}
