package core.model

/**
 * What a network call gave back: a ResultSuccess with the parsed data, or a RequestFailure.
 */
sealed class NetworkResult
