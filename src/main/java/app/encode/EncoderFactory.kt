/*
 * Chooses how a recording is encoded from its AudioConfig. mediaFormat builds the MediaFormat for
 * the chosen encoder. create then hands raw PCM and WAV configs to a MuxerEncoder, while
 * compressed ones get a MediaCodecEncoder bound to a codec the system finds for that format.
 */
package app.encode

import android.media.AudioFormat
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import app.audio.model.AudioConfig
import app.audio.model.AudioEncoder
import media.recorder.RecorderListener

/**
 * Picks the encoder for a recording: PCM goes straight to the muxer, every other format through a
 * MediaCodec. Returns the encoder with the format its PCM input is read in.
 */
class EncoderFactory {

    fun create(config: AudioConfig, listener: RecorderListener): Pair<OutputSink, MediaFormat> {
        val mediaFormat = mediaFormat(config)
        // Both PCM and WAV carry uncompressed samples, so no codec is looked up for them.
        if (config.encoder == AudioEncoder.Pcm16bits || config.encoder == AudioEncoder.Wav) {
            // 16-bit samples, one per channel in each frame.
            mediaFormat.setInteger("x-frame-size-in-bytes", 2 * config.numChannels)
            // For stereo the frame size set above is 2 × 2 = 4 bytes. The same format object is
            // returned, so the caller also sees this key.
            return Pair(MuxerEncoder(config, config.format, mediaFormat, listener), mediaFormat)
        }
        // The system codec list returns null when no regular encoder accepts the format, which
        // becomes the IllegalArgumentException below.
        val codecName = MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(mediaFormat)
            ?: throw IllegalArgumentException("No encoder found for " + config.encoder.value)
        return Pair(MediaCodecEncoder(config, config.format, mediaFormat, listener, codecName), mediaFormat)
    }

    private fun mediaFormat(config: AudioConfig): MediaFormat {
        val mimeType = when (config.encoder) {
            AudioEncoder.AacLc, AudioEncoder.AacEld, AudioEncoder.AacHe -> MediaFormat.MIMETYPE_AUDIO_AAC
            AudioEncoder.AmrNb -> MediaFormat.MIMETYPE_AUDIO_AMR_NB
            AudioEncoder.AmrWb -> MediaFormat.MIMETYPE_AUDIO_AMR_WB
            AudioEncoder.Flac -> MediaFormat.MIMETYPE_AUDIO_FLAC
            AudioEncoder.Opus -> MediaFormat.MIMETYPE_AUDIO_OPUS
            AudioEncoder.Pcm16bits, AudioEncoder.Wav -> MediaFormat.MIMETYPE_AUDIO_RAW
        }
        val format = MediaFormat.createAudioFormat(mimeType, config.sampleRate, config.numChannels)
        // The three AAC variants differ only in profile; the other compressed codecs keep the
        // settings of their mime type.
        when (config.encoder) {
            AudioEncoder.AacLc -> format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            AudioEncoder.AacEld -> format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectELD)
            AudioEncoder.AacHe -> format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectHE)
            AudioEncoder.Pcm16bits, AudioEncoder.Wav -> format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT)
            else -> {}
        }
        // Only compressed formats get the configured bit rate; the size of raw PCM is fixed by the
        // sample rate, the channel count and 16-bit samples.
        if (mimeType != MediaFormat.MIMETYPE_AUDIO_RAW) {
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate)
        }
        return format
    }
}
