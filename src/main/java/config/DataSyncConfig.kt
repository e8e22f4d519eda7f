/*
 * Holds the periodic sync switch and interval and the background sync switch, encoded by
 * DataSyncConfigSerializer.
 */
package config

import kotlinx.serialization.Serializable

@Serializable(with = DataSyncConfigSerializer::class)
data class DataSyncConfig(
    val isPeriodicSyncEnabled: Boolean,
    val periodicSyncInterval: Long,
    val isBackgroundSyncEnabled: Boolean
)
