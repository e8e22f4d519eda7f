package tasks

import logging.Logger2

/**
 * Shared helpers of code that runs without an SDK instance.
 */
object TaskRunner {

    // Prints through the SDK-wide logger at the default level.
    fun log(message: () -> Any?) = Logger2.print(message = message)

    // The logger the next message goes to.
    val pending: Logger2
        get() = Logger2.lazyInstance.value

    fun execute(message: () -> Any?) = Logger2.print(message = message)
}
