/*
 * Serializable user identifiers under "uid", "user_identities" and "previous_identities"; every
 * field is nullable and null by default.
 */
package network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserIdentifiers(
    @SerialName("uid")
    val uniqueId: String? = null,
    @SerialName("user_identities")
    val userIdentity: Map<String, String>? = null,
    @SerialName("previous_identities")
    val previousUserIdentity: Map<String, String>? = null
)
