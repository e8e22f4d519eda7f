package app.security

/**
 * Key and key version for encrypting request bodies; both are needed only while isEnabled is true.
 */
data class NetworkDataEncryptionKey(
    val key: String,
    val version: String,
    val isEnabled: Boolean
)
