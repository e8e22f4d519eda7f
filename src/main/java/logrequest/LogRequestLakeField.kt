/*
 * Serializable message body of a log entry, which can also carry structured object data and a
 * trace string.
 */
package logrequest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
@SerialName("com.moengage.core.internal.model.network.logger.LogRequestLakeField")
data class LogRequestLakeField(
    @SerialName("msg") val message: String,
    @SerialName("object_data") val logData: List<Map<String, JsonElement>>? = null,
    @SerialName("trace") val trace: String? = null
)
