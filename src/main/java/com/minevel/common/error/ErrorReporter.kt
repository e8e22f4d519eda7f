package com.minevel.common.error

object ErrorReporter {
    // Reports made before a sink is set are dropped.
    @Volatile
    private var sink: ErrorReportSink? = null

    fun setErrorReportSink(sink: ErrorReportSink) {
        this.sink = sink
    }

    fun report(tag: String, throwable: Throwable) {
        sink?.report(tag, throwable)
    }
}
