package config

import kotlinx.serialization.Serializable

/**
 * isEnabledForAllUsers needs isJwtEnabled as well; both are required when decoding.
 */
@Serializable(with = NetworkAuthorizationConfigSerializer::class)
data class NetworkAuthorizationConfig(
    val isJwtEnabled: Boolean,
    val isEnabledForAllUsers: Boolean
)
