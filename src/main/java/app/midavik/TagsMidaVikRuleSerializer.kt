/*
 * Converts TagsMidaVikRule to and from a four-element structure: an Int, a MidaVikUnit, another
 * Int and a list of strings. Decoding records each element it sees as a bit in a mask and rejects
 * the input unless all four bits are set, so no field ever falls back to a default. Encoding
 * writes all four elements every time.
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
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for TagsMidaVikRule. Unlike the other serializers here, all four of its elements
 * are required.
 */
object TagsMidaVikRuleSerializer : GeneratedSerializer<TagsMidaVikRule> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.inapp.internal.model.frequencycapping.TagsMidaVikRule", this, 4).apply {
            addElement("max", false)
            addElement("unit", false)
            addElement("period", false)
            addElement("tags", false)
        }

    /**
     * Both lookups use !!, so a null in slot 1 or 3 fails here with a NullPointerException.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val midaVikUnitSerializer = TagsMidaVikRule.typeSerializers[1]
        val listSerializer = TagsMidaVikRule.typeSerializers[3]
        return arrayOf(
            IntSerializer,
            midaVikUnitSerializer!!,
            IntSerializer,
            listSerializer!!,
        )
    }

    override fun deserialize(decoder: Decoder): TagsMidaVikRule {
        var input: CompositeDecoder
        var index: Int
        // typeSerializers is untyped, so these casts rely on slot 1 holding the MidaVikUnit
        // serializer and slot 3 the String list serializer.
        @Suppress("UNCHECKED_CAST")
        val midaVikUnitSerializer = TagsMidaVikRule.typeSerializers[1] as KSerializer<MidaVikUnit>
        @Suppress("UNCHECKED_CAST")
        val listSerializer = TagsMidaVikRule.typeSerializers[3] as KSerializer<List<String>>
        // Bit mask of decoded elements: index 0 sets 1, index 1 sets 2, index 2 sets 4 and index 3
        // sets 8, so a complete input gives 15.
        var seen = 0
        var memInt = 0
        // Object elements start null and Ints start at 0. The mask, not these values, decides
        // whether a field was supplied, since 0 is a valid decoded max or period.
        var memObject1: MidaVikUnit? = null
        var memInt2 = 0
        var memObject2: List<String>? = null

        input = decoder.beginStructure(descriptor)
        var active = true
        while (active) {
            index = input.decodeElementIndex(descriptor)
            when (index) {
                -1 -> active = false
                0 -> {
                    memInt = input.decodeIntElement(descriptor, 0)
                    seen = seen or 1
                }

                1 -> {
                    memObject1 = input.decodeSerializableElement(
                        descriptor, 1, midaVikUnitSerializer, memObject1
                    )
                    seen = seen or 2
                }

                2 -> {
                    memInt2 = input.decodeIntElement(descriptor, 2)
                    seen = seen or 4
                }

                3 -> {
                    memObject2 = input.decodeSerializableElement(
                        descriptor, 3, listSerializer, memObject2
                    )
                    seen = seen or 8
                }

                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // All four elements are required
        if ((seen and 15) != 15) {
            // Example: input missing "tags" leaves seen at 7, and 7 and 15 is 7, not 15, so
            // throwMissingFieldException reports the missing element from the mask instead of the
            // method returning.
            throwMissingFieldException(seen, 15, descriptor)
        }
        // These !! assertions follow the mask check, which has already confirmed that elements 1
        // and 3 were decoded.
        return TagsMidaVikRule(memInt, memObject1!!, memInt2, memObject2!!)
    }

    override fun serialize(encoder: Encoder, value: TagsMidaVikRule) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        @Suppress("UNCHECKED_CAST")
        val midaVikUnitSerializer = TagsMidaVikRule.typeSerializers[1] as KSerializer<MidaVikUnit>
        // There are no default checks: every element is written even when max or period is 0 or
        // tags is empty, which the required-element decoder depends on.
        output.encodeIntElement(descriptor, 0, value.max)
        output.encodeSerializableElement(
            descriptor,
            1,
            midaVikUnitSerializer,
            value.unit,
        )
        output.encodeIntElement(descriptor, 2, value.period)
        @Suppress("UNCHECKED_CAST")
        val listSerializer = TagsMidaVikRule.typeSerializers[3] as KSerializer<List<String>>
        output.encodeSerializableElement(
            descriptor,
            3,
            listSerializer,
            value.tags,
        )
        output.endStructure(descriptor)
    }
}
