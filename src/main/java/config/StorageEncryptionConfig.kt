/*
 * Holds one storage encryption flag, encoded by StorageEncryptionConfigSerializer.
 */
package config

import kotlinx.serialization.Serializable

@Serializable(with = StorageEncryptionConfigSerializer::class)
data class StorageEncryptionConfig(
    val isEncryptionEnabled: Boolean
)
