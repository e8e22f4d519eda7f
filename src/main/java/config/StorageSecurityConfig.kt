/*
 * Wraps one required StorageEncryptionConfig, which has no default.
 */
package config

import kotlinx.serialization.Serializable

@Serializable
data class StorageSecurityConfig(
  val storageEncryptionConfig: StorageEncryptionConfig
)
