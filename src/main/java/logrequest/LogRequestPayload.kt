/*
 * Serializable top-level request body that bundles a batch of log entries with their query
 * parameters.
 */
package logrequest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("com.moengage.core.internal.model.network.logger.LogRequestPayload")
data class LogRequestPayload(
    @SerialName("logs") val logs: List<LogRequestField>,
    @SerialName("query_params") val queryParams: JsonObject
)
