/*
 * Reads and writes a DomainConfig as a structure with one required string element,
 * customBaseDomain, at index 0. Deserialize loops over element indices until the decoder reports
 * completion, then checks that the element appeared. Serialize always writes it.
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
object DomainConfigSerializer : GeneratedSerializer<DomainConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.moengage.core.config.DomainConfig", this, 1)
        .apply {
            addElement("customBaseDomain", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): DomainConfig {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var seenMask = 0
        // This stays null until index 0 is decoded. The mask check below runs before the non-null
        // assertion, so input without the element fails as a missing field rather than as a null
        // pointer.
        var customBaseDomain: String? = null
        loop@ while (true) {
            // Any index other than 0 throws UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    customBaseDomain = compositeDecoder.decodeStringElement(descriptor, 0)
                    // With a single element, assigning 1 sets the same bit that an or would.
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
        return DomainConfig(
            customBaseDomain!!
        )
    }

    override fun serialize(encoder: Encoder, value: DomainConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The element has no default, so its value is always encoded.
        compositeEncoder.encodeStringElement(descriptor, 0, value.customBaseDomain)
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
