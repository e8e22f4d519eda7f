/*
 * Result of a delete-user call: success flag, message and status code.
 */
package network.model

internal data class DeleteUserResponse(
    val isSuccess: Boolean,
    val message: String,
    val statusCode: Int
)
