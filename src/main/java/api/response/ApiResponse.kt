package api.response

/**
 * Result of a network call: a SuccessResponse with the body, or an ErrorResponse.
 */
sealed class ApiResponse
