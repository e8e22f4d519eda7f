/*
 * Converts CapRule to and from a five-element structure made of a Boolean and two Longs that are
 * always written, followed by two optional Boolean flags. Decoding collects each element by index
 * into locals that start at false or 0. It then builds a CapRule with a leading constant of 31
 * ahead of the decoded values. Encoding omits either of the last two flags when it is false,
 * unless the format asks for defaults.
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
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object FrequencyCappingSerializer : GeneratedSerializer<CapRule> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.inapp.internal.model.frequencycapping.FrequencyCapping", this, 5).apply {
            // The false argument marks the first three elements as required in the descriptor
            // while the last two are optional, and serialize mirrors this by writing elements 0 to
            // 2 unconditionally.
            addElement("ignore_global_delay", false)
            addElement("count", false)
            addElement("delay", false)
            addElement("ignore_fc", true)
            addElement("ignore_fc_count", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            BooleanSerializer,
            LongSerializer,
            LongSerializer,
            BooleanSerializer,
            BooleanSerializer,
        )
    }

    override fun deserialize(decoder: Decoder): CapRule {
        var input: CompositeDecoder
        var index: Int
        var memBoolean1 = false
        var memLong1 = 0L
        var memLong2 = 0L
        var memBoolean2 = false
        var memBoolean3 = false

        input = decoder.beginStructure(descriptor)
        var active = true
        while (active) {
            // The loop ends when decodeElementIndex returns -1. For example, input holding only
            // "count": 3 builds the CapRule with memLong1 = 3 and every other decoded value false
            // or 0.
            index = input.decodeElementIndex(descriptor)
            when (index) {
                -1 -> active = false
                0 -> memBoolean1 = input.decodeBooleanElement(descriptor, 0)
                1 -> memLong1 = input.decodeLongElement(descriptor, 1)
                2 -> memLong2 = input.decodeLongElement(descriptor, 2)
                3 -> memBoolean2 = input.decodeBooleanElement(descriptor, 3)
                4 -> memBoolean3 = input.decodeBooleanElement(descriptor, 4)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return CapRule(31, memBoolean1, memLong1, memLong2, memBoolean2, memBoolean3)
    }

    override fun serialize(encoder: Encoder, value: CapRule) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        output.encodeBooleanElement(descriptor, 0, value.ignoreGlobalDelay)
        output.encodeLongElement(descriptor, 1, value.maxCount)
        output.encodeLongElement(descriptor, 2, value.minimumDelay)
        // Example: with ignoreGlobalFrequencyCapping false and a format that skips defaults,
        // "ignore_fc" is left out, and decoding restores it as false from memBoolean2's starting
        // value.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.ignoreGlobalFrequencyCapping) {
            output.encodeBooleanElement(descriptor, 3, value.ignoreGlobalFrequencyCapping)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.ignoreFrequencyCappingCount) {
            output.encodeBooleanElement(descriptor, 4, value.ignoreFrequencyCappingCount)
        }
        output.endStructure(descriptor)
    }
}
