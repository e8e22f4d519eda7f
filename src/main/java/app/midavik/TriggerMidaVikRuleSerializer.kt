/*
 * Reads and writes TriggerMidaVikRule as a structure of three fields, max, unit and period,
 * following kotlinx.serialization's generated-serializer contract. deserialize loops over element
 * indices, records each field it reads in a bit mask, and hands the mask together with the values
 * to the TriggerMidaVikRule constructor. serialize writes the three fields in index order. Both
 * directions take the unit codec from the same childSerializers entry.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.midavik

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@InternalSerializationApi
object TriggerMidaVikRuleSerializer : GeneratedSerializer<TriggerMidaVikRule> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.inapp.internal.model.frequencycapping.TriggerMidaVikRule", this, 3).apply {
            addElement("max", false)
            addElement("unit", false)
            addElement("period", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Index 1 takes its serializer from MidaVikRule.childSerializers, so decode and
        // encode share it.
        return arrayOf(Int.serializer(), TriggerMidaVikRule.childSerializers[1], Int.serializer())
    }

    override fun deserialize(decoder: Decoder): TriggerMidaVikRule {
        val desc: SerialDescriptor = descriptor

        var unit: MidaVikUnit? = null
        // Bit mask of the elements that were read
        var seen = 0
        var max = 0
        var period = 0

        var input: CompositeDecoder = decoder.beginStructure(desc)
        var condition = true
        while (condition){
            when (val location = input.decodeElementIndex(desc)) {

                CompositeDecoder.DECODE_DONE -> {
                    condition = false
                }

                0 -> {
                    max = input.decodeIntElement(desc,0)
                    // Bits are 1 for max, 2 for unit and 4 for period; a payload carrying all
                    // three leaves seen at 7, and one lacking unit leaves 5.
                    seen = seen or 1
                }

                1 -> {
                    // The current unit is passed in as the previous value, and the result is cast
                    // to the nullable MidaVikUnit?.
                    unit = input.decodeSerializableElement(desc,1,TriggerMidaVikRule.childSerializers[1],unit) as MidaVikUnit?
                    seen = seen or 2
                }

                2 -> {
                    period = input.decodeIntElement(desc,2)
                    seen = seen or 4
                }
                else -> throw UnknownFieldException(location)
            }
        }

        // Reached only after DECODE_DONE; an unknown index throws UnknownFieldException before the
        // structure is ended.
        input.endStructure(desc)
        return TriggerMidaVikRule(seen, max, unit, period)
    }

    override fun serialize(encoder: Encoder, value: TriggerMidaVikRule) {
        val desc = descriptor

        val output = encoder.beginStructure(desc)

        output.encodeIntElement(desc,0,value.max)

        // The same childSerializers entry used when decoding writes the unit, cast to a
        // MidaVikUnit serializer.
        output.encodeSerializableElement(desc,1,TriggerMidaVikRule.childSerializers[1] as KSerializer<MidaVikUnit>,value.unit)

        output.encodeIntElement(desc,2,value.period)

        output.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
