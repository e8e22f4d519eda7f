package app.network

/** The server answered, but not with a response the SDK can use. */
class InvalidResponseException(message: String) : Exception(message)
