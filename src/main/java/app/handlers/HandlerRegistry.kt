/*
 * Keeps one process-wide SparseArray of AudioWriter handlers keyed by each handler's type.
 */
package app.handlers

import android.util.SparseArray
import app.audio.AudioWriter

abstract class HandlerRegistry {
    companion object {
        @JvmField
        val handlers = SparseArray<AudioWriter>()

        @JvmStatic
        fun register(handler: AudioWriter) {
            // Because of how SparseArray.append works, a second handler with an already used type
            // replaces the first.
            handlers.append(handler.type, handler)
        }
    }
}
