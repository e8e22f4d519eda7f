package app.inapp2

import kf.e_2
import kf.z_2
import kotlinx.serialization.SerialName

/**
 * Only campaignPath is optional; decoding fails if any other key, including the nested meta
 * object, is missing.
 */
@kotlinx.serialization.Serializable
@SerialName("com.moengage.inapp.internal.model.network.TestInAppEventsPayload")
internal data class TestInAppEventsPayload(
    @SerialName(value = "campaignId")
    val campaignId: String,
    @SerialName(value = "moe_cid_attr")
    val cidAttributes: z_2,
    @SerialName(value = "events")
    val events: e_2,
    @SerialName(value = "campaign_path_android")
    val campaignPath: z_2? = null,
    @SerialName(value = "query_params")
    val queryParams: z_2,
    @SerialName(value = "meta")
    val meta: TestInAppMetaData
)
