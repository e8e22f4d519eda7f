/*
 * Holds network request settings: data security, authorization, connection caching and domain
 * config. Each has a default, so any of them can be left out.
 */
package config

@kotlinx.serialization.Serializable(with = NetworkRequestConfigSerializer::class)
data class NetworkRequestConfig(
    var networkDataSecurityConfig: NetworkDataSecurityConfig =
        NetworkDataSecurityConfig(
            isEncryptionEnabled = false,
            encryptionEncodedDebugKey = "",
            encryptionEncodedReleaseKey = ""
        ),
    val networkAuthorizationConfig: NetworkAuthorizationConfig = NetworkAuthorizationConfig(false, false),
    val shouldCacheConnection: Boolean = true,
    val domainConfig: DomainConfig = DomainConfig("")
) {}
