package scanner

/**
 * Thrown when a scan is started while one is running.
 */
class AlreadyStartedException : Exception()
