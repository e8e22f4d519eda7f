/*
 * Serializable request body that carries an optional identifiers JSON object.
 */
package app.inapp2

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
@SerialName("com.moengage.inapp.internal.model.network.TestCampaignRequest")
internal data class TestCampaignRequest(
    @SerialName(value = "identifiers")
    val identifiers: JsonObject? = null
)
