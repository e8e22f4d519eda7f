package api.exception

/**
 * Thrown by RequestBuilder.build() for a request that cannot be sent as built.
 */
class IllegalRequestException(detailMessage: String) : Exception(detailMessage)
