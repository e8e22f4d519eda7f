/*
 * Converts ScreenNameTrackingConfig to and from a structure with two required elements, a Boolean
 * and a set of strings. The set element is handled by the shared serializer kept at index 1 of
 * ScreenNameTrackingConfig.fieldSerializers, which childSerializers, deserialize and serialize all
 * read. deserialize records bit 0x1 for the Boolean and 0x2 for the set, and throws a
 * missing-field error unless both are present. serialize writes both elements every time.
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

object ScreenNameTrackingConfigSerializer : GeneratedSerializer<ScreenNameTrackingConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.moengage.core.config.ScreenNameTrackingConfig",
        this, 2
    ).apply {
        addElement("isPackageFilteringEnabled", false)
        addElement("whitelistedPackages", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The non-null assertion depends on fieldSerializers keeping its set serializer at index
        // 1.
        return arrayOf(Boolean.serializer(), ScreenNameTrackingConfig.fieldSerializers[1]!!)
    }

    override fun deserialize(decoder: Decoder): ScreenNameTrackingConfig {
        val composite = decoder.beginStructure(descriptor)
        var `local$isPackageFilteringEnabled`: Boolean = false
        var `local$whitelistedPackages`: Set<String>? = null
        var `fields$mutableMask0`: Int = 0

        loop@ while (true) {
            when (val idx = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    `local$isPackageFilteringEnabled` = composite.decodeBooleanElement(descriptor, 0)
                    `fields$mutableMask0` = `fields$mutableMask0` or 0x1
                }
                1 -> {
                    // The cast restores the element type that the array erases; passing the
                    // current set as previousValue hands the earlier set to the decoder when a key
                    // repeats.
                    `local$whitelistedPackages` = composite.decodeSerializableElement(descriptor, 1, ScreenNameTrackingConfig.fieldSerializers[1] as KSerializer<Set<String>>, `local$whitelistedPackages`)
                    `fields$mutableMask0` = `fields$mutableMask0` or 0x2
                }
                else -> throw UnknownFieldException(idx)
            }
        }

        composite.endStructure(descriptor)

        // Example: a Boolean alone gives mask 0x1; 0x1 and 0x3 is 0x1, so whitelistedPackages is
        // reported missing.
        if (0x3 != (`fields$mutableMask0` and 0x3)) {
            throwMissingFieldException(`fields$mutableMask0`, 0x3, descriptor)
        }
        // The mask check guarantees that the set was decoded, so the assertion holds on this path.
        return ScreenNameTrackingConfig(`local$isPackageFilteringEnabled`, `local$whitelistedPackages`!!)
    }

    override fun serialize(encoder: Encoder, value: ScreenNameTrackingConfig){
        val composite = encoder.beginStructure(descriptor)

        composite.encodeBooleanElement(descriptor, 0, value.isPackageFilteringEnabled)
        // Uses the same serializer as decoding, so an encoded set decodes back with the same
        // element type.
        composite.encodeSerializableElement(descriptor, 1, ScreenNameTrackingConfig.fieldSerializers[1] as KSerializer<Set<String>>, value.whitelistedPackages)

        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
