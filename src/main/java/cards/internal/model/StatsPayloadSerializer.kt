/*
 * Converts StatsPayload to and from a five-element structure keyed request_id, unique_id,
 * identifiers, data and query_params. Serialize always writes four of them, and writes identifiers
 * only when it is non-null or the format encodes defaults. Deserialize accepts keys in any order
 * into nullable locals and sets one bit in seen for each key it meets. It then checks that mask
 * before building the object, so the !! conversions run only after every required key was decoded.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package cards.internal.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonObject
import network.model.UserIdentifiers

@Suppress("UNCHECKED_CAST")
@OptIn(InternalSerializationApi::class)
internal object StatsPayloadSerializer : GeneratedSerializer<StatsPayload> {
    /**
     * Only identifiers is marked optional. The other four carry false, so
     * throwMissingFieldException can name them from this descriptor when they are absent.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            serialName = "com.moengage.cards.core.internal.model.StatsPayload", this, 5
        ).apply {
            addElement("request_id", false)
            addElement("unique_id", false)
            addElement("identifiers", true)
            addElement("data", false)
            addElement("query_params", false)
        }

    /**
     * Element order must match the descriptor. Index 2 is wrapped as nullable so a null
     * identifiers value can be written and read.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        UserIdentifiers.serializer().nullable,
        StatsPayload.serializers[3]!!,
        JsonObject.serializer()
    )

    override fun serialize(encoder: Encoder, value: StatsPayload) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.requestId)
            encodeStringElement(descriptor, 1, value.uniqueId)
            // A null identifiers is left out entirely unless defaults are encoded; in that case an
            // explicit null is written.
            if (shouldEncodeElementDefault(descriptor, 2) || value.identifiers != null) {
                encodeNullableSerializableElement(
                    descriptor, 2, UserIdentifiers.serializer(), value.identifiers
                )
            }
            encodeSerializableElement(
                descriptor, 3, StatsPayload.serializers[3] as KSerializer<List<CardActivityData>>, value.data
            )
            encodeSerializableElement(descriptor, 4, JsonObject.serializer(), value.queryParams)
        }
    }

    override fun deserialize(decoder: Decoder): StatsPayload {
        return decoder.decodeStructure(descriptor) {
            // Bit i of seen is set when element i is decoded: 1, 2, 4, 8 and 0x10 for indices 0 to
            // 4.
            var seen = 0
            var requestId: String? = null
            var uniqueId: String? = null
            var identifiers: UserIdentifiers? = null
            var data: List<CardActivityData>? = null
            var queryParams: JsonObject? = null
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        requestId = decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        uniqueId = decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        identifiers =
                            decodeNullableSerializableElement(
                                descriptor, 2, UserIdentifiers.serializer(), identifiers
                            )
                        // An explicit null identifiers still sets bit 4, but that bit is outside
                        // the required mask, so it never affects the check below.
                        seen = seen or 4
                    }
                    3 -> {
                        data =
                            decodeSerializableElement(
                                descriptor, 3, StatsPayload.serializers[3] as KSerializer<List<CardActivityData>>, data
                            )
                        seen = seen or 8
                    }
                    4 -> {
                        queryParams =
                            decodeSerializableElement(
                                descriptor, 4, JsonObject.serializer(), queryParams
                            )
                        seen = seen or 0x10
                    }
                    else -> {
                        throw UnknownFieldException(index)
                    }
                }
            }
            // Every element except "identifiers" is required
            if ((seen and 0x1b) != 0x1b) {
                throwMissingFieldException(seen, 0x1b, descriptor)
            }
            // identifiers stays null when its key was absent. The remaining locals are non-null
            // here because the mask check above passed.
            StatsPayload(
                requestId = requestId!!,
                uniqueId = uniqueId!!,
                identifiers = identifiers,
                data = data!!,
                queryParams = queryParams!!
            )
        }
    }
}
