/*
 * Serializable body with required query_params and frequency_data objects and an identifiers field
 * that defaults to null and may be absent.
 */
package app.inapp2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import network.model.UserIdentifiers

@Serializable
internal class FrequencyCappingUserActivityPayload(
    @SerialName("query_params")
    val queryParams: JsonObject,
    @SerialName("identifiers")
    val identifiers: UserIdentifiers? = null,
    @SerialName("frequency_data")
    val frequencyCappingData: JsonObject,
)
