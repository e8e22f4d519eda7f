/*
 * Holds a batch id, request time, tracking preference and nullable integration list, all read and
 * written by DeviceMetaSerializer, which takes the list serializer for element 3 from the
 * companion array.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package network.data

import core.model.IntegrationMeta
import core.model.IntegrationMetaSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.ArrayListSerializer

@Serializable(with = DeviceMetaSerializer::class)
internal data class DeviceMeta(
    @SerialName("bid") val batchId: String,
    @SerialName("request_time") val requestTime: String,
    @SerialName("dev_pref") val deviceTrackingPreferences: DeviceTrackingPreference,
    val integrations: List<IntegrationMeta>?
) {
    companion object {
        // Element serializers by index; only the integrations list needs one here.
        val serializers: Array<KSerializer<*>?> = arrayOf(null, null, null, ArrayListSerializer(IntegrationMetaSerializer))
    }
}
