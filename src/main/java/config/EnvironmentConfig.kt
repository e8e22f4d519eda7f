/*
 * Holds the ServerEnvironment, encoded by the plugin-generated kotlinx serializer.
 */
package config

import environment.ServerEnvironment
import kotlinx.serialization.Serializable

@Serializable
data class EnvironmentConfig(
    val environment: ServerEnvironment
)
