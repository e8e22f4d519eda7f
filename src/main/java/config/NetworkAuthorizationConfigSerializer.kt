/*
 * Reads and writes NetworkAuthorizationConfig by hand as a structure of two booleans. deserialize
 * takes the elements in whatever order the decoder gives their indices and records each one it
 * sees. Once the structure ends, it fails unless both elements arrived. serialize always writes
 * both, so its output decodes back.
 */
package config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Both elements are required, so input missing either one fails instead of falling back to false.
 */
object NetworkAuthorizationConfigSerializer : KSerializer<NetworkAuthorizationConfig> {
    /**
     * The order of these elements fixes indices 0 and 1, which deserialize and serialize both rely
     * on; swapping these lines would swap the two fields.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("config.NetworkAuthorizationConfig") {
        element("isJwtEnabled", Boolean.serializer().descriptor)
        element("isEnabledForAllUsers", Boolean.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): NetworkAuthorizationConfig {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit 1 marks isJwtEnabled and bit 2 marks isEnabledForAllUsers. Input that has only
        // isJwtEnabled leaves the mask at 1, not 3, and is rejected below.
        var seenMask = 0
        var isJwtEnabled = false
        var isEnabledForAllUsers = false
        loop@ while (true) {
            // An element that appears twice is read again, and its later value wins.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    isJwtEnabled = compositeDecoder.decodeBooleanElement(descriptor, 0)
                    seenMask = seenMask or 1
                }
                1 -> {
                    isEnabledForAllUsers = compositeDecoder.decodeBooleanElement(descriptor, 1)
                    seenMask = seenMask or 2
                }
                else -> throw SerializationException("Unknown element index $index")
            }
        }
        compositeDecoder.endStructure(descriptor)
        if (seenMask != 3) {
            throw SerializationException("Missing elements of ${descriptor.serialName}")
        }
        return NetworkAuthorizationConfig(isJwtEnabled, isEnabledForAllUsers)
    }

    override fun serialize(encoder: Encoder, value: NetworkAuthorizationConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeBooleanElement(descriptor, 0, value.isJwtEnabled)
        compositeEncoder.encodeBooleanElement(descriptor, 1, value.isEnabledForAllUsers)
        compositeEncoder.endStructure(descriptor)
    }
}
