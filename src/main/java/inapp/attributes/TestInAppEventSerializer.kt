/*
 * Converts TestInAppEvent to and from a four-element structure: a name, an attributes object, a
 * nested CurrentState and a timestamp string. Encoding writes all four in index order. It
 * delegates the nested state to CurrentStateSerializer, so the state appears as its own
 * two-element structure. Decoding reads indices as the decoder reports them, marks each in a bit
 * mask and builds the event only when every bit is set. This serializer is also the element
 * serializer of the events list in TestInAppBatch.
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
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectSerializer

internal object TestInAppEventSerializer : GeneratedSerializer<TestInAppEvent> {
    /**
     * All four elements are declared not optional, so a missing key for any of them fails decoding
     * rather than falling back to a default.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.inapp.internal.model.testinapp.TestInAppEvent", this, 4).apply {
            addElement("name", false)
            addElement("attributes", false)
            addElement("currentState", false)
            addElement("timestamp", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, JsonObjectSerializer, CurrentStateSerializer, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): TestInAppEvent {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bits 1, 2, 4 and 8 stand for name, attributes, currentState and timestamp, in that
        // order.
        var seen = 0
        var name: String? = null
        var attributes: JsonObject? = null
        var currentState: CurrentState? = null
        var timestamp: String? = null
        var reading = true
        while (reading) {
            val index = compositeDecoder.decodeElementIndex(descriptor)
            when (index) {
                -1 -> reading = false
                0 -> {
                    name = compositeDecoder.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    attributes = compositeDecoder.decodeSerializableElement(descriptor, 1, JsonObjectSerializer, attributes) as JsonObject?
                    seen = seen or 2
                }
                2 -> {
                    // A missing field inside the nested state throws from within
                    // CurrentStateSerializer during this call, before this method's mask check is
                    // reached.
                    currentState = compositeDecoder.decodeSerializableElement(descriptor, 2, CurrentStateSerializer, currentState) as CurrentState?
                    seen = seen or 4
                }
                3 -> {
                    timestamp = compositeDecoder.decodeStringElement(descriptor, 3)
                    seen = seen or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Every bit in the mask marks a read element; all four elements are required
        if (15 != (seen and 15)) {
            // Example: an event lacking timestamp gives seen = 7, and 7 and 15 = 7, not 15, so
            // this throws.
            throwMissingFieldException(seen, 15, descriptor)
        }
        return TestInAppEvent(name!!, attributes!!, currentState!!, timestamp!!)
    }

    override fun serialize(encoder: Encoder, value: TestInAppEvent) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.name)
        compositeEncoder.encodeSerializableElement(descriptor, 1, JsonObjectSerializer, value.attributes)
        // The nested state is written as a structure of its own rather than flattened into the
        // event.
        compositeEncoder.encodeSerializableElement(descriptor, 2, CurrentStateSerializer, value.currentState)
        compositeEncoder.encodeStringElement(descriptor, 3, value.timestamp)
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
