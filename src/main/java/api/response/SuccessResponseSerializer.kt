/*
 * Hand-written GeneratedSerializer for SuccessResponse, built on internal kotlinx.serialization
 * APIs, which is why the file suppresses visibility checks. The descriptor names the structure
 * "success" and gives it two required elements in index order: data is 0 and responseHeaders is 1.
 * Decoding accepts the elements in any order, records each index it sees in a bitmask and fails if
 * either element is absent. Encoding writes both elements in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package api.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object SuccessResponseSerializer : GeneratedSerializer<SuccessResponse> {
    /**
     * Keys may be null, which matches the String? key type of SuccessResponse.responseHeaders;
     * decoding, encoding and childSerializers share this instance.
     */
    private val responseHeadersSerializer: KSerializer<Map<String?, List<String>>> =
        MapSerializer(String.serializer().nullable, ListSerializer(String.serializer()))

    /**
     * The element count 2 must match the number of addElement calls, and the order of those calls
     * fixes the indices 0 and 1 that deserialize and serialize use.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("success", this, 2).apply {
        addElement("data", isOptional = false)
        addElement("responseHeaders", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(String.serializer(), responseHeadersSerializer)

    override fun deserialize(decoder: Decoder): SuccessResponse {
        val descriptor = descriptor
        var bitMask0 = 0
        var field0: String? = null
        var field1: Map<String?, List<String>>? = null

        decoder.decodeStructure(descriptor) {
            var shouldContinue = true

            while (shouldContinue) {
                // decodeElementIndex returns -1 when the structure ends, and any index outside
                // 0..1 raises UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        field0 = decodeStringElement(descriptor, index)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        // If the element repeats, the value decoded earlier is handed to the
                        // decoder as the previous value.
                        field1 = decodeSerializableElement(
                            descriptor,
                            index,
                            responseHeadersSerializer, field1
                        )
                        bitMask0 = bitMask0 or 2
                    }

                    -1 -> shouldContinue = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // Both elements are required
        if ((bitMask0 and 3) != 3) {
            // Bit 1 marks data and bit 2 marks responseHeaders; for input that carries only data,
            // bitMask0 is 1, 1 and 3 is 1, not 3, so the exception reports responseHeaders as
            // missing.
            throwMissingFieldException(bitMask0, 3, descriptor)
        }

        // These !! never fail, because the bitmask check above ensures both fields were assigned
        // non-null values.
        return SuccessResponse(
            data = field0!!,
            responseHeaders = field1!!
        )
    }

    /**
     * Both elements are always written, so the output never omits data or responseHeaders.
     */
    override fun serialize(encoder: Encoder, value: SuccessResponse): Unit = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.data)
        encodeSerializableElement(descriptor, 1, responseHeadersSerializer, value.responseHeaders)
    }
}
