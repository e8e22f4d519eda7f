/*
 * A serializable ErrorDetails subtype carrying a token and an identifier.
 */
package api.response

import kotlinx.serialization.Serializable

@Serializable
data class Jwt(val token: String, val identifier: String) : ErrorDetails()
