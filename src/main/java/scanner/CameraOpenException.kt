package scanner

/**
 * Thrown when the camera could not be opened.
 */
class CameraOpenException : Exception()
