/*
 * Serializable payload that pairs a campaign id with its attribute object, event list, query
 * params and request metadata.
 */
package app.inapp2

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.SerialName

/**
 * Only campaign_path_android may be absent when decoding, and it then becomes null; every other
 * key is required.
 */
@kotlinx.serialization.Serializable
@SerialName("com.moengage.inapp.internal.model.network.TestInAppEventsPayload")
internal data class TestInAppEventsPayload(
    @SerialName(value = "campaignId")
    val campaignId: String,
    @SerialName(value = "moe_cid_attr")
    val cidAttributes: JsonObject,
    @SerialName(value = "events")
    val events: JsonArray,
    @SerialName(value = "campaign_path_android")
    val campaignPath: JsonObject? = null,
    @SerialName(value = "query_params")
    val queryParams: JsonObject,
    @SerialName(value = "meta")
    val meta: TestInAppMetaData
)
