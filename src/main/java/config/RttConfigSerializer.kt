/*
 * Converts RttConfig to and from a structure with one required Boolean, isBackgroundSyncEnabled.
 * deserialize reads elements until the decoder signals the end and sets bit 0x1 when the Boolean
 * arrives. If it never arrives, deserialize throws a missing-field error, so an absent flag is
 * rejected rather than read as false. serialize always writes the flag, whatever its value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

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

object RttConfigSerializer : GeneratedSerializer<RttConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.moengage.core.config.RttConfig",
        this, 1
    ).apply {
        // false marks the element as required in the descriptor, matching the mask check below.
        addElement("isBackgroundSyncEnabled", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Boolean.serializer())
    }

    override fun deserialize(decoder: Decoder): RttConfig {
        val composite = decoder.beginStructure(descriptor)
        var `local$isBackgroundSyncEnabled`: Boolean = false
        var `fields$mutableMask0`: Int = 0

        loop@ while (true) {
            when (val idx = composite.decodeElementIndex(descriptor)) {
                // The order of elements in the input does not matter; the loop exits only when the
                // decoder has no more elements.
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    `local$isBackgroundSyncEnabled` = composite.decodeBooleanElement(descriptor, 0)
                    `fields$mutableMask0` = `fields$mutableMask0` or 0x1
                }
                else -> throw UnknownFieldException(idx)
            }
        }

        composite.endStructure(descriptor)

        // Example: an empty structure leaves the mask at 0, and 0 and 0x1 is 0, so decoding fails
        // here.
        if ((`fields$mutableMask0` and 0x1) != 0x1) {
            throwMissingFieldException(`fields$mutableMask0`, 0x1, descriptor)
        }
        return RttConfig(`local$isBackgroundSyncEnabled`)
    }

    override fun serialize(encoder: Encoder, value: RttConfig){
        val composite = encoder.beginStructure(descriptor)

        composite.encodeBooleanElement(descriptor, 0, value.isBackgroundSyncEnabled)

        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
