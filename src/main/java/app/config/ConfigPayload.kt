/*
 * A serializable configuration request body. It pairs a query_params JSON object with optional
 * integration metadata, which defaults to null and so may be absent when decoding.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("com.moengage.core.internal.model.network.config.ConfigPayload")
internal data class ConfigPayload constructor(@SerialName("query_params") val queryParams: JsonObject, val meta: ConfigMeta? = null) {

    companion object
}
