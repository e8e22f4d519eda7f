@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package api.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object JwtSerializer: GeneratedSerializer<Jwt> {
    /**
     * Both elements are added as non-optional, and their order here fixes indexes 0 and 1 used by
     * every method below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.core.internal.rest.NetworkAuthenticationData.Jwt", this, 2)
            .apply {
                addElement("token", false)
                addElement("identifier", false)
            }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): Jwt {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var token: String? = null
        var identifier: String? = null
        var isLoop = true
        // Bit 0 marks token and bit 1 marks identifier; input with only a token gives index 1, and
        // 1 and 3 is not 3, so a missing-field exception is thrown.
        var index = 0
        while (isLoop) {
            // A result of -1 ends the loop, and any index other than 0 or 1 raises
            // UnknownFieldException.
            when(val elementIndex = composite.decodeElementIndex(descriptor)) {
                0 -> {
                    token = composite.decodeStringElement(descriptor, 0)
                    index = index or (1 shl 0)
                }
                1 -> {
                    identifier = composite.decodeStringElement(descriptor, 1)
                    index = index or (1 shl 1)
                }
                -1 -> {
                    isLoop = false
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        composite.endStructure(descriptor)
        // Both fields are required.
        if (3 != (index and 3)) {
            throwMissingFieldException(index, 3, descriptor)
        }
        // The non-null assertions cannot fail once the mask check has passed.
        return Jwt(token!!, identifier!!)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    override fun serialize(encoder: Encoder, value: Jwt) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.token)
        composite.encodeStringElement(descriptor, 1, value.identifier)
        composite.endStructure(descriptor)
    }

}
