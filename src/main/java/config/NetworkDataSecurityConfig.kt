/*
 * Holds whether encryption is on and the encoded debug and release keys.
 */
package config

@kotlinx.serialization.Serializable(with = NetworkDataSecurityConfigSerializer::class)
data class NetworkDataSecurityConfig(
    val isEncryptionEnabled: Boolean,
    val encryptionEncodedDebugKey: String,
    val encryptionEncodedReleaseKey: String,
) {}
