/*
 * Converts CappingCounts to and from a structure of six optional Int elements, using the same
 * index order in deserialize and serialize. Every counter defaults to 0: decoding starts each
 * local at 0 and overwrites it only when its key appears, and encoding skips a counter that is 0
 * unless the format asks for defaults. As a result, a zero counter and an absent key are
 * interchangeable in both directions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package app.midavik

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for CappingCounts. It uses the same six short keys as MidaVikSettings, with one
 * Int counter per key.
 */
object FrequencyDataSerializer : GeneratedSerializer<CappingCounts> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.inapp.internal.model.frequencycapping.FrequencyData", this, 6).apply {
            addElement("a_c", true)
            addElement("s_s", true)
            addElement("s_l", true)
            addElement("c_e", true)
            addElement("all_t", true)
            addElement("any_t", true)
        }

    /**
     * There is one IntSerializer per descriptor index, so the array length must stay equal to the
     * element count of 6.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            IntSerializer,
            IntSerializer,
            IntSerializer,
            IntSerializer,
            IntSerializer,
            IntSerializer,
        )
    }

    override fun deserialize(decoder: Decoder): CappingCounts {
        var input: CompositeDecoder
        var index: Int
        var memInt1 = 0
        var memInt2 = 0
        var memInt3 = 0
        var memInt4 = 0
        var memInt5 = 0
        var memInt6 = 0

        input = decoder.beginStructure(descriptor)
        var active = true
        while (active) {
            // The loop ends at -1, and an index past 5 throws UnknownFieldException, so any key
            // added to the descriptor needs a matching branch here and in serialize.
            index = input.decodeElementIndex(descriptor)
            when (index) {
                -1 -> active = false
                0 -> memInt1 = input.decodeIntElement(descriptor, 0)
                1 -> memInt2 = input.decodeIntElement(descriptor, 1)
                2 -> memInt3 = input.decodeIntElement(descriptor, 2)
                3 -> memInt4 = input.decodeIntElement(descriptor, 3)
                4 -> memInt5 = input.decodeIntElement(descriptor, 4)
                5 -> memInt6 = input.decodeIntElement(descriptor, 5)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: input with only "s_l": 2 and "any_t": 1 produces CappingCounts(0, 0, 2, 0, 0,
        // 1).
        return CappingCounts(memInt1, memInt2, memInt3, memInt4, memInt5, memInt6)
    }

    override fun serialize(encoder: Encoder, value: CappingCounts) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // Each check writes the counter when it is non-zero or defaults are requested. For
        // CappingCounts(0, 0, 2, 0, 0, 1) with defaults skipped, only "s_l" and "any_t" are
        // written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.allCampaigns != 0) {
            output.encodeIntElement(descriptor, 0, value.allCampaigns)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.sessionStart != 0) {
            output.encodeIntElement(descriptor, 1, value.sessionStart)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.screenLoad != 0) {
            output.encodeIntElement(descriptor, 2, value.screenLoad)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.customEvent != 0) {
            output.encodeIntElement(descriptor, 3, value.customEvent)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.allTags != 0) {
            output.encodeIntElement(descriptor, 4, value.allTags)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.anyTags != 0) {
            output.encodeIntElement(descriptor, 5, value.anyTags)
        }
        output.endStructure(descriptor)
    }
}
