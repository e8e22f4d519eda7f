/*
 * Converts TrackingOptOutConfig to and from a structure of four elements, all required. Index 2
 * uses the list serializer from TrackingOptOutConfig's companion, and index 3 uses
 * ScreenNameTrackingConfigSerializer. childSerializers, deserialize and serialize all make these
 * same choices, so they must stay aligned. Decoding tracks the elements it sees in a bit mask and
 * fails unless all four bits are set. Encoding always writes all four in index order.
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
object TrackingOptOutConfigSerializer : GeneratedSerializer<TrackingOptOutConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.moengage.core.config.TrackingOptOutConfig", this, 4)
        .apply {
            addElement("isCarrierTrackingEnabled", false)
            addElement("isDeviceAttributeTrackingEnabled", false)
            addElement("optOutActivities", false)
            addElement("screenNameTrackingConfig", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer(), Boolean.serializer(), TrackingOptOutConfig.serializers[2]!!, ScreenNameTrackingConfigSerializer)

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): TrackingOptOutConfig {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bits 1, 2, 4 and 8 stand for indices 0 to 3, so a complete object gives 15.
        var seenMask = 0
        var isCarrierTrackingEnabled: Boolean = false
        var isDeviceAttributeTrackingEnabled: Boolean = false
        // Both stay null until decoded; the mask check ensures both are set before the assertions
        // below.
        var optOutActivities: List<String>? = null
        var screenNameTrackingConfig: ScreenNameTrackingConfig? = null
        loop@ while (true) {
            // The order of elements in the input does not matter, and unknown indices throw.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    isCarrierTrackingEnabled = compositeDecoder.decodeBooleanElement(descriptor, 0)
                    seenMask = seenMask or 1
                }
                1 -> {
                    isDeviceAttributeTrackingEnabled = compositeDecoder.decodeBooleanElement(descriptor, 1)
                    seenMask = seenMask or 2
                }
                2 -> {
                    // The unchecked cast relies on the companion's entry being a serializer for a
                    // list of strings.
                    optOutActivities = compositeDecoder.decodeSerializableElement(descriptor, 2, TrackingOptOutConfig.serializers[2]!!, optOutActivities) as List<String>
                    seenMask = seenMask or 4
                }
                3 -> {
                    // The earlier value is passed back so that the decoder can merge a repeated
                    // element.
                    screenNameTrackingConfig = compositeDecoder.decodeSerializableElement(descriptor, 3, ScreenNameTrackingConfigSerializer, screenNameTrackingConfig)
                    seenMask = seenMask or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // All four elements are required
        if ((seenMask and 15) != 15) {
            throwMissingFieldException(seenMask, 15, descriptor)
        }
        // Building the object runs its init block, so the decoded list is merged with the default
        // activity set at this point.
        return TrackingOptOutConfig(
            isCarrierTrackingEnabled,
            isDeviceAttributeTrackingEnabled,
            optOutActivities!!,
            screenNameTrackingConfig!!
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: TrackingOptOutConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeBooleanElement(descriptor, 0, value.isCarrierTrackingEnabled)
        compositeEncoder.encodeBooleanElement(descriptor, 1, value.isDeviceAttributeTrackingEnabled)
        // This uses the same companion serializer as decoding, cast to its list type.
        compositeEncoder.encodeSerializableElement(descriptor, 2, TrackingOptOutConfig.serializers[2] as KSerializer<List<String>>, value.optOutActivities)
        compositeEncoder.encodeSerializableElement(descriptor, 3, ScreenNameTrackingConfigSerializer, value.screenNameTrackingConfig)
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
