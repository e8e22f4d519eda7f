/*
 * Converts DeviceLevelFrequencyData to and from a two-element structure keyed "last_updated" and
 * "frequency_data", both marked optional. Decoding fills each field as its index arrives and falls
 * back to -1 and an empty map for absent keys. Encoding writes a field only when it differs from
 * that fallback or the format asks for defaults. The nested map serializer comes from
 * DeviceLevelFrequencyData.typeSerializers slot 1, so that slot must stay non-null or both
 * directions fail on the !! lookup.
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
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object DeviceLevelFrequencyDataSerializer : GeneratedSerializer<DeviceLevelFrequencyData> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.inapp.internal.model.frequencycapping.DeviceLevelFrequencyData", this, 2).apply {
            addElement("last_updated", true)
            addElement("frequency_data", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val deviceFrequencyDataSerializer = DeviceLevelFrequencyData.typeSerializers[1]
        return arrayOf(LongSerializer, deviceFrequencyDataSerializer!!)
    }

    override fun deserialize(decoder: Decoder): DeviceLevelFrequencyData {
        var input: CompositeDecoder
        var index: Int
        val deviceFrequencyDataSerializer = DeviceLevelFrequencyData.typeSerializers[1]
        var memLong = -1L
        var memObject1 = emptyMap<String, Map<String, CappingCounts>>()

        input = decoder.beginStructure(descriptor)
        var active = true
        while (active) {
            // decodeElementIndex returns -1 once the structure has no more elements, which ends
            // the loop, and an index outside 0..1 throws UnknownFieldException.
            index = input.decodeElementIndex(descriptor)
            when (index) {
                -1 -> active = false
                0 -> memLong = input.decodeLongElement(descriptor, 0)
                1 -> memObject1 = input.decodeSerializableElement(
                    descriptor,
                    1,
                    deviceFrequencyDataSerializer!!,
                    memObject1,
                )

                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return DeviceLevelFrequencyData(memLong, memObject1)
    }

    override fun serialize(encoder: Encoder, value: DeviceLevelFrequencyData) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // Example: a value with lastUpdateTime -1 and an empty map, under a format that skips
        // defaults, encodes as an empty structure, and decoding that output rebuilds the same
        // value from the starting locals.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.lastUpdateTime != -1L) {
            output.encodeLongElement(descriptor, 0, value.lastUpdateTime)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.deviceFrequency != emptyMap<String, Map<String, CappingCounts>>()) {
            output.encodeSerializableElement(
                descriptor,
                1,
                DeviceLevelFrequencyData.typeSerializers[1]!!,
                value.deviceFrequency,
            )
        }
        output.endStructure(descriptor)
    }
}
