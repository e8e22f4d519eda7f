package com.minevel.common.error

import android.util.Log

/**
 * Where ErrorReporter hands its reports; this one writes them to the log.
 */
open class ErrorReportSink {
    open fun report(tag: String, throwable: Throwable) {
        Log.e(tag, throwable.message, throwable)
    }
}
