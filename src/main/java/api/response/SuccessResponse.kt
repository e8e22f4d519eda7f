/*
 * Successful result that holds a data string and response headers; it is encoded and decoded by
 * SuccessResponseSerializer.
 */
package api.response

import kotlinx.serialization.Serializable

@Serializable(with = SuccessResponseSerializer::class)
class SuccessResponse(
    val data: String,
    val responseHeaders: Map<String?, List<String>>
) : ApiResponse()
