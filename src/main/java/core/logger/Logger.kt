package core.logger

import logging.Logger2

/**
 * The printers that code without an instance logs through. The one printer registered hands each
 * line to the SDK's default logger, so both print alike.
 */
class Logger private constructor() {

    val logPrinters: List<LogPrinter> = listOf(LogPrinter())

    class LogPrinter {

        // The default logger prints every level.
        fun isLoggable(level: Int): Boolean = true

        fun log(level: Int, tag: String, subTag: String, message: String, logData: List<Any?>, throwable: Throwable?) {
            Logger2.lazyInstance.value.log(level, throwable, { logData.ifEmpty { null } }) { message }
        }
    }

    companion object {
        @JvmField
        val registry: Lazy<Logger> = lazy { Logger() }
    }
}
