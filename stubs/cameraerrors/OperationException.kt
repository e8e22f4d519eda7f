// Stand-in for the camera library's failed-operation exception.
package cameraerrors

open class OperationException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
