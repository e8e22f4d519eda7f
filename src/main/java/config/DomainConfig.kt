/*
 * Wraps one required custom base domain string, which has no default.
 */
package config

import kotlinx.serialization.Serializable

@Serializable
data class DomainConfig(
    val customBaseDomain: String
)
