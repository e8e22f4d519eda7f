/*
 * A serializable list of integration metadata. The fixed @SerialName keeps its serial type name
 * the same even if this class's Kotlin package changes.
 */
package app.config

import core.model.IntegrationMeta
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.internal.model.network.config.ConfigMeta")
internal data class ConfigMeta constructor(val integrations: List<IntegrationMeta>)
