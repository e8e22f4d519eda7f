package app.functions

import logging.Logger2

/**
 * Kind 0 is the wall clock of the transport runtime. The companion prints through the shared
 * default logger, with the default mask of Logger2.log.
 */
class CoreHelper(val kind: Int) {

    fun getTime(): Long = System.currentTimeMillis()

    companion object {

        @JvmStatic
        fun print(logLevel: Int, throwable: Throwable?, logData: (() -> Any?)?, message: () -> Any?, mask: Int) =
            Logger2.log(Logger2.lazyInstance.value, logLevel, throwable, logData, message, mask)
    }
}
