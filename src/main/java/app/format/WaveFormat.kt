package app.format

import android.content.Context
import media.muxer.Muxer
import media.muxer.WaveMuxer

/**
 * A WAVE file at [path].
 */
class WaveFormat(private val path: String) : EncoderFormat {
    override fun createMuxer(context: Context): Muxer = WaveMuxer(path)
}
