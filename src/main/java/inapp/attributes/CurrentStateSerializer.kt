/*
 * Converts CurrentState to and from any kotlinx.serialization format as a two-element structure,
 * with screenName at index 0 and context at index 1. Encoding writes both elements in index order
 * inside one beginStructure/endStructure pair. Decoding loops over the indices the decoder
 * reports, in any order, and records each one in a bit mask. It builds the object only after
 * checking that both bits are set. The set serializer comes from slot 1 of
 * CurrentState.serializers, so the two files must agree on that slot.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package inapp.attributes

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object CurrentStateSerializer : GeneratedSerializer<CurrentState> {
    /**
     * These element names are the keys a format such as JSON writes. Both are marked not optional,
     * so neither may be absent on decode.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.inapp.internal.model.testinapp.CurrentState", this, 2).apply {
            addElement("screenName", false)
            addElement("context", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, CurrentState.serializers[1]!!)
    }

    override fun deserialize(decoder: Decoder): CurrentState {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        val serializers = CurrentState.serializers
        // Bit 1 means screenName was read and bit 2 means context was read. A repeated element
        // sets the same bit again.
        var seen = 0
        var screenName: String? = null
        var context: Set<String>? = null
        var reading = true
        while (reading) {
            val index = compositeDecoder.decodeElementIndex(descriptor)
            when (index) {
                -1 -> reading = false
                0 -> {
                    screenName = compositeDecoder.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    context = compositeDecoder
                            .decodeSerializableElement(descriptor, 1, serializers[1]!!, context) as Set<String>?
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Every bit in the mask marks a read element; both elements are required
        if (3 != (seen and 3)) {
            // Example: input with only screenName gives seen = 1, and 1 and 3 = 1, not 3, so this
            // throws and names the missing context element.
            throwMissingFieldException(seen, 3, descriptor)
        }
        return CurrentState(screenName!!, context!!)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: CurrentState) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.screenName)
        compositeEncoder.encodeSerializableElement(descriptor, 1, CurrentState.serializers[1] as KSerializer<Set<String>>, value.context)
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
