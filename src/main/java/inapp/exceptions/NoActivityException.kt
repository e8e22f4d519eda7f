package inapp.exceptions

/**
 * Thrown when an in-app needs the current activity and none is registered.
 */
class NoActivityException(message: String) : Exception(message)
