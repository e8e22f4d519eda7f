/*
 * Serializes an FcmConfig as one required boolean element, isRegistrationEnabled, at index 0.
 * Deserialize collects the element in a loop over decoder indices, then requires that it was seen
 * before it builds the config. Serialize always writes it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package config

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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object FcmConfigSerializer : GeneratedSerializer<FcmConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.moengage.core.config.FcmConfig", this, 1)
        .apply {
            addElement("isRegistrationEnabled", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer())

    override fun deserialize(decoder: Decoder): FcmConfig {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var seenMask = 0
        // The initial false is never returned by itself: if index 0 never arrives, the mask check
        // throws first.
        var isRegistrationEnabled: Boolean = false
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    isRegistrationEnabled = compositeDecoder.decodeBooleanElement(descriptor, 0)
                    // There is only one element, so setting the mask to 1 has the same effect as
                    // or-ing in bit 1.
                    seenMask = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // The single element is required
        if ((seenMask and 1) != 1) {
            throwMissingFieldException(seenMask, 1, descriptor)
        }
        return FcmConfig(
            isRegistrationEnabled
        )
    }

    override fun serialize(encoder: Encoder, value: FcmConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The flag is written even when false, because the descriptor marks the element as not
        // optional.
        compositeEncoder.encodeBooleanElement(descriptor, 0, value.isRegistrationEnabled)
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
