package exceptions

/**
 * Thrown when a nudge is asked for at a position the layout cannot place it at.
 */
class UnsupportedPositionException(message: String) : Exception(message)
