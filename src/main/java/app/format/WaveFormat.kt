package app.format

import android.content.Context
import media.muxer.Muxer
import media.muxer.WaveMuxer

/**
 * A WAVE file at [path]; [raw] output is handed on as bytes instead.
 */
class WaveFormat(private val path: String, private val raw: Boolean = false) : EncoderFormat {
    override fun createMuxer(context: Context): Muxer = WaveMuxer(path, raw)
}
