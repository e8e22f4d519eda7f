/*
 * Plugin-serialized device details: properties without a default, including the six leading
 * nullable ones, must be present when decoding even if null, while those defaulting to null may be
 * absent; meta goes through DeviceMeta's own serializer.
 */
package network.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class DeviceDataPayload(
    val osVersion: String?,
    val osApiLevel: Int?,
    val deviceName: String?,
    val modelName: String?,
    val productName: String?,
    val manufacturerName: String?,
    val carrierName: String? = null,
    val deviceDensityDpi: Int? = null,
    val deviceWidth: Int? = null,
    val deviceHeight: Int? = null,
    val gaid: String? = null,
    val isLimitedAdTracking: Int? = null,
    val androidId: String? = null,
    @SerialName("meta") val meta: DeviceMeta,
    @SerialName("query_params") val queryParams: JsonObject
)
