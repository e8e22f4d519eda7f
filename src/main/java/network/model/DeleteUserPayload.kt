package network.model

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Delete-user request body. query_params is carried as a raw JSON object, so its keys are not
 * checked here.
 */
@Serializable
internal data class DeleteUserPayload(
    @SerialName("identity_value")
    val uniqueId: String,
    @SerialName("query_params")
    val queryParams: JsonObject,
    // Always written and always expected in the payload, even though it has a default.
    @Required
    @SerialName("identity_type")
    val identityType: String = IDENTITY_TYPE
) {
    companion object {
        const val IDENTITY_TYPE = "unique_id"
    }
}
