/*
 * Holds one background sync flag, encoded by RttConfigSerializer.
 */
package config

import kotlinx.serialization.Serializable

@Serializable(with = RttConfigSerializer::class)
data class RttConfig(
    val isBackgroundSyncEnabled: Boolean
)
