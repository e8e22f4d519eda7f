package logging

import android.util.Log

/**
 * The SDK logger. Each SDK instance has one with its own sub-tag; code without an instance prints
 * through the shared default logger. Levels: 1 error, 2 warn, 3 info, 4 debug, 5 verbose.
 */
class Logger2(private val subTag: String) {

    // The message and logData lambdas run only when printing; anything they throw is swallowed, so
    // logging never fails the caller.
    fun log(
        logLevel: Int = 5,
        throwable: Throwable? = null,
        logData: () -> Any? = { null },
        message: () -> Any?
    ) {
        try {
            val data = logData()
            val text = if (data == null) "$subTag ${message()}" else "$subTag ${message()} $data"
            if (throwable == null) {
                Log.println(priorityOf(logLevel), TAG, text)
            } else {
                Log.println(priorityOf(logLevel), TAG, text + '\n' + Log.getStackTraceString(throwable))
            }
        } catch (ignored: Throwable) {
        }
    }

    fun print(
        logLevel: Int = 5,
        throwable: Throwable? = null,
        logData: () -> Any? = { null },
        message: () -> Any?
    ) = log(logLevel, throwable, logData, message)

    companion object {
        private const val TAG = "MoEngage"

        @JvmField
        val lazyInstance: Lazy<Logger2> = lazy { Logger2("") }

        @JvmStatic @JvmName("printDefault")
        fun print(
            logLevel: Int = 5,
            throwable: Throwable? = null,
            logData: () -> Any? = { null },
            message: () -> Any?
        ) = lazyInstance.value.log(logLevel, throwable, logData, message)

        /**
         * The call with a default mask, as compiled callers make it: bit 0 leaves the level at its
         * default, bit 1 the throwable, bit 2 the log data.
         */
        @JvmStatic
        fun log(
            logger: Logger2,
            logLevel: Int,
            throwable: Throwable?,
            logData: (() -> Any?)?,
            message: () -> Any?,
            mask: Int
        ) = logger.log(
            if (mask and 1 != 0) 5 else logLevel,
            if (mask and 2 != 0) null else throwable,
            if (mask and 4 != 0 || logData == null) ({ null }) else logData,
            message
        )

        private fun priorityOf(logLevel: Int): Int = when (logLevel) {
            1 -> Log.ERROR
            2 -> Log.WARN
            3 -> Log.INFO
            4 -> Log.DEBUG
            else -> Log.VERBOSE
        }
    }
}
