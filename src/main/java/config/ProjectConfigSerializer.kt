/*
 * Holds one project identifier and is bound to ProjectConfigSerializer for encoding.
 */
package config

import kotlinx.serialization.Serializable

@Serializable(with = ProjectConfigSerializer::class)
data class ProjectConfig(
    val projectId: String,
)
