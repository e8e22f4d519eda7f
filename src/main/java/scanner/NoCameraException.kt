package scanner

/**
 * Thrown when the device has no camera for the requested facing.
 */
class NoCameraException : Exception()
