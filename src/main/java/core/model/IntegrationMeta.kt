package core.model

import kotlinx.serialization.Serializable

/**
 * Type and version of an integration.
 */
@Serializable(with = IntegrationMetaSerializer::class)
internal data class IntegrationMeta(val type: String, val version: String)
