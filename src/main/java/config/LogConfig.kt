package config

import kotlinx.serialization.Serializable

/**
 * Log level from 1 (error) to 5 (verbose); logs print in a release build only when
 * isEnabledForReleaseBuild is set.
 */
@Serializable
data class LogConfig(
    val level: Int,
    val isEnabledForReleaseBuild: Boolean
)
