/*
 * Serializes ErrorResponse under the serial name "failure" as four elements: an int error code, a
 * string message, response headers and an optional nullable authentication entry. Serializers for
 * the headers and the authentication entry are looked up by position in ErrorResponse.serializers,
 * so indexes 2 and 3 there must match the descriptor order. Decoding accepts elements in any
 * order, records each one seen in a bitmask and checks the three required ones at the end.
 * Encoding always writes the first three elements and writes the fourth only when it is set or
 * defaults are encoded.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package api.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object FailureSerializer: GeneratedSerializer<ErrorResponse> {
    /**
     * Only element 3 is marked optional, which is why the required-element mask used in
     * deserialize is 7 (bits 0 to 2) rather than 15.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("failure", this, 4).apply {
            addElement("errorCode", false)
            addElement("errorMessage", false)
            addElement("responseHeaders", false)
            addElement("authenticationData", true)
        }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        // The returned array must follow descriptor order; element 3 is wrapped as nullable
        // because its value may be null.
        val serializers = ErrorResponse.serializers
        return arrayOf(
            IntSerializer,
            StringSerializer,
            serializers[2],
            (serializers[3] as KSerializer<Any>).nullable,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ErrorResponse {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        val readers = ErrorResponse.serializers
        var errorCode = 0
        var errorMessage: String? = null
        var responseHeaders: Map<String?, List<String>>? = null
        var authenticationData: ErrorDetails? = null
        // Bit n is set once element n is decoded; for example, input carrying only errorCode and
        // errorMessage leaves index = 1 or 2 = 3, and 3 and 7 is not 7, so decoding fails.
        var index = 0
        var isLoop = true
        while (isLoop) {
            // A result of -1 means the decoder has no more elements, and any index above 3 is
            // rejected as an unknown field.
            when(val elementIndex = composite.decodeElementIndex(descriptor)) {
                0 -> {
                    errorCode = composite.decodeIntElement(descriptor, 0)
                    index = index or 1
                }
                1 -> {
                    errorMessage = composite.decodeStringElement(descriptor, 1)
                    index = index or 2
                }
                2 -> {
                    // The value decoded so far is passed in as the previous value, so a repeated
                    // key hands the decoder the earlier result.
                    responseHeaders = composite.decodeSerializableElement(
                        descriptor,
                        2,
                        readers[2] as KSerializer<Map<String?, List<String>>>,
                        responseHeaders,
                    )
                    index = index or 4
                }
                3 -> {
                    authenticationData = composite.decodeNullableSerializableElement(
                        descriptor,
                        3,
                        readers[3] as KSerializer<ErrorDetails>,
                        authenticationData,
                    )
                    index = index or 8
                }
                -1 -> {
                    isLoop = false
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        composite.endStructure(descriptor)
        // A missing errorCode, errorMessage or responseHeaders throws MissingFieldException.
        if (index and 7 != 7) throwMissingFieldException(index, 7, descriptor)
        // The non-null assertions hold here because the mask check above guarantees elements 1 and
        // 2 were assigned.
        return ErrorResponse(errorCode, errorMessage!!, responseHeaders!!, authenticationData)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ErrorResponse) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        // The errorCode element is written from the statusCode property, and element 3 is written
        // from details.
        output.encodeIntElement(descriptor, 0, value.statusCode)
        output.encodeStringElement(descriptor, 1, value.errorMessage)
        val writers = ErrorResponse.serializers
        output.encodeSerializableElement(
            descriptor,
            2,
            writers[2] as KSerializer<Map<String?, List<String>>>,
            value.responseHeaders,
        )
        // The optional element is written only when it is set or defaults are encoded.
        if(output.shouldEncodeElementDefault(descriptor, 3) || value.details != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                3,
                writers[3] as KSerializer<ErrorDetails>,
                value.details,
            )
        }
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

}
