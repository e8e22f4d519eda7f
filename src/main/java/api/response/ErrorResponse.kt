/*
 * Serializable error result that holds a status code, a message, response headers and optional
 * details; the short constructor leaves the headers empty and the details null.
 */
package api.response

import kotlinx.serialization.Serializable

@Serializable
class ErrorResponse(
    val statusCode: Int,
    val errorMessage: String,
    val responseHeaders: Map<String?, List<String>>,
    val details: ErrorDetails? = null
) : ApiResponse() {
    constructor(statusCode: Int, errorMessage: String) : this(
        statusCode = statusCode,
        errorMessage = errorMessage,
        responseHeaders = emptyMap(),
        details = null
    )
}
