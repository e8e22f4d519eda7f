/*
 * Converts NetworkDataSecurityConfig to and from any kotlinx.serialization format as a structure
 * with three required elements. The descriptor fixes the element names and their indices 0 to 2.
 * Both deserialize and serialize address elements only by those indices, so the order in the
 * descriptor, in childSerializers and in the encode calls must stay in step. Reading records each
 * index it sees in a bit mask and rejects input that lacks any of them. Writing always emits all
 * three elements.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package config

import kotlinx.serialization.builtins.serializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
public object NetworkDataSecurityConfigSerializer :
    kotlinx.serialization.internal.GeneratedSerializer<NetworkDataSecurityConfig> {
    /**
     * Every element is marked non-optional, so a format that reads this descriptor expects all
     * three keys to be present.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.descriptors.buildClassSerialDescriptor("com.moengage.core.config.NetworkDataSecurityConfig") {
            element("isEncryptionEnabled", kotlin.Boolean.serializer().descriptor, isOptional = false)
            element("encryptionEncodedDebugKey", kotlin.String.serializer().descriptor, isOptional = false)
            element("encryptionEncodedReleaseKey", kotlin.String.serializer().descriptor, isOptional = false)
        }


    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): NetworkDataSecurityConfig {
        val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
            this.descriptor
        val inputComposite: kotlinx.serialization.encoding.CompositeDecoder =
            decoder.beginStructure(descriptor)
        // flag keeps the loop running until the decoder reports DECODE_DONE.
        var flag: Boolean = true
        // index is a bit mask in which bit n is set once element n has been read. A repeated key
        // overwrites the value and leaves its bit set.
        var index: Int = 0
        var value: Boolean = false
        var value0: String? = null
        var value1: String? = null
        while (flag) {
            when (val elementIndex = inputComposite.decodeElementIndex(descriptor)) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> flag = false
                0 -> {
                    value = inputComposite.decodeBooleanElement(descriptor, 0)
                    index = index or 0b1
                }
                1 -> {
                    value0 =
                        inputComposite.decodeStringElement(descriptor, 1)
                    index = index or 0b10
                }
                2 -> {
                    value1 =
                        inputComposite.decodeStringElement(descriptor, 2)
                    index = index or 0b100
                }
                else -> throw kotlinx.serialization.UnknownFieldException(elementIndex)
            }
        }
        inputComposite.endStructure(descriptor)
        // All three fields are required
        if ((index and 0b111) != 0b111) {
            // For example, if only the boolean and the release key arrive, index is 0b101, so the
            // check above fails and this throws, reporting the elements whose bits are clear.
            kotlinx.serialization.internal.throwMissingFieldException(index, 0b111, descriptor)
        }
        // Reaching this line means bits 1 and 2 are set, so value0 and value1 were assigned from
        // decodeStringElement and the !! assertions cannot fail.
        return NetworkDataSecurityConfig(
            isEncryptionEnabled = value,
            encryptionEncodedDebugKey = value0!!,
            encryptionEncodedReleaseKey = value1!!
        )
    }


    override fun typeParametersSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> {
        return emptyArray()
    }


    /**
     * Lists the element serializers in descriptor index order.
     */
    override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> {
        return arrayOf(kotlin.Boolean.serializer(),
                kotlin.String.serializer(),
                kotlin.String.serializer())
    }


    override fun serialize(
        encoder: kotlinx.serialization.encoding.Encoder,
        value: NetworkDataSecurityConfig,
    ): Unit {
        val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
            this.descriptor
        val output: kotlinx.serialization.encoding.CompositeEncoder =
            encoder.beginStructure(descriptor)
        // Writes every element with no default check, which matches the deserializer's rule that
        // all three are required.
        output.encodeBooleanElement(descriptor, 0, value.isEncryptionEnabled)
        output.encodeStringElement(descriptor, 1, value.encryptionEncodedDebugKey)
        output.encodeStringElement(descriptor, 2, value.encryptionEncodedReleaseKey)
        output.endStructure(descriptor)
    }
}
