/*
 * Holds one registration flag, encoded by UserRegistrationConfigSerializer.
 */
package config

import kotlinx.serialization.Serializable

@Serializable(with = UserRegistrationConfigSerializer::class)
data class UserRegistrationConfig(
    val isRegistrationEnabled: Boolean
)
