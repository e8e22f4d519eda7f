/*
 * Logs warnings to Android's log; a null message becomes empty text.
 */
package com.minevel.common

import android.util.Log

object MinevelLogger {
    object Loggers {
        fun w(tag: String, message: String?) {
            Log.w(tag, message ?: "")
        }
    }
}
