/*
 * Holds one registration flag, encoded by FcmConfigSerializer.
 */
package config

import kotlinx.serialization.Serializable

@Serializable(with = FcmConfigSerializer::class)
data class FcmConfig(
    val isRegistrationEnabled: Boolean
)
