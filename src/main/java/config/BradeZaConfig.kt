/*
 * Holds one registration flag, encoded by BradeZaConfigSerializer.
 */
package config

import kotlinx.serialization.Serializable

@Serializable(with = BradeZaConfigSerializer::class)
data class BradeZaConfig(
    val isRegistrationEnabled: Boolean
)
