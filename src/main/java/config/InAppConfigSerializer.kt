/*
 * Converts InAppConfig to and from a structure of two elements, both optional. Decoding starts
 * from the same defaults the data class uses, overwrites whichever elements appear and does no
 * missing-field check. Encoding leaves out an element that equals its default unless the encoder
 * asks for defaults. An omitted element therefore decodes back to that same default.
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

@OptIn(InternalSerializationApi::class)
object InAppConfigSerializer : GeneratedSerializer<InAppConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.moengage.core.config.InAppConfig", this, 2)
        .apply {
            addElement("optOutActivities", true)
            addElement("isShowInAppInNewActivityEnabled", true)
        }

    /**
     * Index 0 reuses the list serializer kept in InAppConfig's companion, so the two classes must
     * agree on that entry.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(InAppConfig.serializers[0]!!, Boolean.serializer())

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): InAppConfig {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var optOutActivities: List<String>? = null
        var isShowInAppInNewActivityEnabled: Boolean = false
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // The current value is passed in so that the decoder can merge with it if the
                    // element occurs more than once.
                    optOutActivities = compositeDecoder.decodeSerializableElement(descriptor, 0, InAppConfig.serializers[0]!!, optOutActivities) as List<String>
                }
                1 -> {
                    isShowInAppInNewActivityEnabled = compositeDecoder.decodeBooleanElement(descriptor, 1)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // An absent list falls back to the default activity list, and an absent flag stays false.
        return InAppConfig(
            optOutActivities ?: DefaultInAppOptOutActivityList.activities,
            isShowInAppInNewActivityEnabled
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: InAppConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Example: with the default list and a format that skips defaults, both tests are false,
        // so the element is left out.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.optOutActivities != DefaultInAppOptOutActivityList.activities) {
            compositeEncoder.encodeSerializableElement(descriptor, 0, InAppConfig.serializers[0] as KSerializer<List<String>>, value.optOutActivities)
        }
        // A false flag equals the default, so it is written only when the encoder requests
        // defaults.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.isShowInAppInNewActivityEnabled) {
            compositeEncoder.encodeBooleanElement(descriptor, 1, value.isShowInAppInNewActivityEnabled)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
