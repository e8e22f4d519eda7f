/*
 * Converts ReportAddPayload to and from a five-element structure by hand; index order is shared by
 * the descriptor, childSerializers, deserialize and serialize. Decoding records each element read
 * as a bit in a mask and requires every bit except the one for identifiers, which is optional.
 * Encoding writes identifiers only when it is non-null or the encoder asks for defaults, and
 * writes the other four elements every time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalSerializationApi::class)

package network.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectSerializer
import model.data.BatchIdentifiers
import model.data.BatchIdentifiersSerializer
import model.data.ReportMetaSerializer
import model.data.ReportSyncMeta
import model.ViewInfo

internal object ReportAddPayloadSerializer : GeneratedSerializer<ReportAddPayload> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.core.internal.model.network.data.ReportAddPayload", this, 5).apply {
            addElement("viewsCount", false)
            addElement("viewsInfo", false)
            addElement("meta", false)
            // The only optional element; absent input leaves identifiers null.
            addElement("identifiers", true)
            addElement("query_params", false)
        }

    /**
     * Order must match the descriptor; the view list serializer comes from the companion array and
     * identifiers is wrapped as nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IntSerializer,
        ReportAddPayload.serializers[1]!!,
        ReportMetaSerializer,
        BatchIdentifiersSerializer.nullable,
        JsonObjectSerializer
    )

    override fun deserialize(decoder: Decoder): ReportAddPayload {
        val desc = descriptor
        val dec = decoder.beginStructure(desc)
        val typeParamsSerializers = ReportAddPayload.serializers
        // Bits: 1 viewsCount, 2 viewsInfo, 4 meta, 8 identifiers, 16 query_params.
        var seen = 0
        // 0 is a placeholder; the mask check rejects input that never set it.
        var viewsCount = 0
        var viewsInfo: List<ViewInfo>? = null
        var meta: ReportSyncMeta? = null
        var identifiers: BatchIdentifiers? = null
        var queryParams: JsonObject? = null

        var continueDecoding = true
        while (continueDecoding) {
            when (val elementIndex = dec.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> continueDecoding = false
                0 -> {
                    viewsCount = dec.decodeIntElement(desc, 0)
                    seen = seen or 1
                }
                1 -> {
                    viewsInfo = dec.decodeSerializableElement(
                        desc, 1, typeParamsSerializers[1] as KSerializer<List<ViewInfo>>, viewsInfo
                    )
                    seen = seen or 2
                }
                2 -> {
                    meta = dec.decodeSerializableElement(desc, 2, ReportMetaSerializer, meta)
                    seen = seen or 4
                }
                3 -> {
                    // Accepts an explicit null; the bit is set but not required by the check
                    // below.
                    identifiers = dec.decodeNullableSerializableElement(desc, 3, BatchIdentifiersSerializer, identifiers)
                    seen = seen or 8
                }
                4 -> {
                    queryParams = dec.decodeSerializableElement(desc, 4, JsonObjectSerializer, queryParams)
                    seen = seen or 0x10
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        dec.endStructure(desc)
        // Every element except the optional identifiers is required.
        if ((seen and 23) != 23) throwMissingFieldException(seen, 23, desc)
        // Required mask 23 is 1+2+4+16, leaving out 8. Example: viewsCount, viewsInfo, meta and
        // query_params without identifiers give 23 and pass; dropping meta gives 19, and 19 and 23
        // is 19, so it throws before the non-null assertions.
        return ReportAddPayload(viewsCount, viewsInfo!!, meta!!, identifiers, queryParams!!)
    }

    override fun serialize(encoder: Encoder, value: ReportAddPayload) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        output.encodeIntElement(desc, 0, value.viewsCount)
        output.encodeSerializableElement(
            desc, 1, ReportAddPayload.serializers[1] as KSerializer<List<ViewInfo>>, value.viewsInfo
        )
        output.encodeSerializableElement(desc, 2, ReportMetaSerializer, value.meta)
        // With a Json instance whose encodeDefaults is off, a null identifiers is left out
        // entirely, and decoding that output yields null again.
        if (output.shouldEncodeElementDefault(desc, 3) || value.identifiers != null) {
            output.encodeNullableSerializableElement(desc, 3, BatchIdentifiersSerializer, value.identifiers)
        }
        output.encodeSerializableElement(desc, 4, JsonObjectSerializer, value.queryParams)

        output.endStructure(desc)
    }

    /**
     * No generic type parameters to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
