/*
 * Serializes a UserRegistrationConfig as a structure with one required boolean,
 * isRegistrationEnabled, at index 0. Deserialize reads elements until the decoder signals
 * completion and requires that index 0 was among them. Serialize always writes the flag.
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
object UserRegistrationConfigSerializer : GeneratedSerializer<UserRegistrationConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.moengage.core.config.UserRegistrationConfig", this, 1)
        .apply {
            addElement("isRegistrationEnabled", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer())

    override fun deserialize(decoder: Decoder): UserRegistrationConfig {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var seenMask = 0
        // This value reaches the constructor only after index 0 has been decoded, because
        // otherwise the mask check throws.
        var isRegistrationEnabled: Boolean = false
        loop@ while (true) {
            // Any index other than 0 throws UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    isRegistrationEnabled = compositeDecoder.decodeBooleanElement(descriptor, 0)
                    // Assigning 1 sets the only bit the mask uses.
                    seenMask = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed before the presence check runs.
        compositeDecoder.endStructure(descriptor)
        // The single element is required
        if ((seenMask and 1) != 1) {
            throwMissingFieldException(seenMask, 1, descriptor)
        }
        return UserRegistrationConfig(
            isRegistrationEnabled
        )
    }

    override fun serialize(encoder: Encoder, value: UserRegistrationConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The flag is always written, even when false, because the element is not optional.
        compositeEncoder.encodeBooleanElement(descriptor, 0, value.isRegistrationEnabled)
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
