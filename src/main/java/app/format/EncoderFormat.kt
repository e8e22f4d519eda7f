package app.format

import android.content.Context
import media.muxer.Muxer

/**
 * Output format of a recording: makes the muxer its encoded audio is written to.
 */
interface EncoderFormat {
    fun createMuxer(context: Context): Muxer
}
