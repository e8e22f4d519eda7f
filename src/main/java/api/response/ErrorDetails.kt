package api.response

import kotlinx.serialization.Serializable

/**
 * Extra data an ErrorResponse may carry; a Jwt is the one kind there is.
 */
@Serializable
sealed class ErrorDetails
