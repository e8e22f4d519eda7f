package validation

import logging.Logger2

/**
 * Configuration checks made at initialisation. A failed check is logged with its exception and
 * never thrown, so initialisation goes on and the caller decides from the same condition.
 */
object ConfigChecks {

    fun ensure(exception: Throwable, check: () -> Boolean) {
        if (!check()) {
            raise(exception)
        }
    }

    fun raise(exception: Throwable) {
        Logger2.print(1, exception) { "validateConfigs() : ${exception.message}" }
    }
}
