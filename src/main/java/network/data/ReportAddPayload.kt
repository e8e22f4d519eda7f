/*
 * Holds a report batch: a view count, a list of view entries, sync meta, optional batch
 * identifiers and free-form query parameters, serialized through ReportAddPayloadSerializer. The
 * companion array gives that serializer its list serializer for element 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package network.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.json.JsonObject
import model.data.BatchIdentifiers
import model.data.ReportSyncMeta
import model.ViewInfo
import model.data.ViewInfoSerializer

/**
 * Property order matches the serializer's element indices 0 to 4.
 */
@Serializable(with = ReportAddPayloadSerializer::class)
internal data class ReportAddPayload(
    val viewsCount: Int,
    val viewsInfo: List<ViewInfo>,
    @SerialName("meta") val meta: ReportSyncMeta,
    val identifiers: BatchIdentifiers?,
    @SerialName("query_params") val queryParams: JsonObject
) {
    companion object {
        // Element serializers by index; only the views list needs one here.
        val serializers: Array<KSerializer<*>?> = arrayOf(null, ArrayListSerializer(ViewInfoSerializer), null, null, null)
    }
}
