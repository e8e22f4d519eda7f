/*
 * Converts a DataSyncConfig to and from a structure of three elements. The descriptor fixes the
 * element names and indices 0 to 2, and childSerializers lists their serializers in that order.
 * Both deserialize and serialize address elements by those indices, so all three must change
 * together. Decoding records each element it sees as one bit in a mask and rejects input that
 * lacks any of them. Encoding always writes all three.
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
object DataSyncConfigSerializer : GeneratedSerializer<DataSyncConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.moengage.core.config.DataSyncConfig", this, 3)
        .apply {
            addElement("isPeriodicSyncEnabled", false)
            addElement("periodicSyncInterval", false)
            addElement("isBackgroundSyncEnabled", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer(), Long.serializer(), Boolean.serializer())

    override fun deserialize(decoder: Decoder): DataSyncConfig {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit 1 marks element 0, bit 2 marks element 1 and bit 4 marks element 2, so input holding
        // only the interval leaves the mask at 2.
        var seenMask = 0
        var isPeriodicSyncEnabled: Boolean = false
        var periodicSyncInterval: Long = 0L
        var isBackgroundSyncEnabled: Boolean = false
        // Elements are taken in whatever order the decoder reports them, and any index above 2
        // throws UnknownFieldException.
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    isPeriodicSyncEnabled = compositeDecoder.decodeBooleanElement(descriptor, 0)
                    seenMask = seenMask or 1
                }
                1 -> {
                    periodicSyncInterval = compositeDecoder.decodeLongElement(descriptor, 1)
                    seenMask = seenMask or 2
                }
                2 -> {
                    isBackgroundSyncEnabled = compositeDecoder.decodeBooleanElement(descriptor, 2)
                    seenMask = seenMask or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed before the completeness check, so a missing element is reported
        // only after the whole object has been read.
        compositeDecoder.endStructure(descriptor)
        // All three elements are required
        if ((seenMask and 7) != 7) {
            throwMissingFieldException(seenMask, 7, descriptor)
        }
        // Constructor arguments follow the descriptor's index order.
        return DataSyncConfig(
            isPeriodicSyncEnabled,
            periodicSyncInterval,
            isBackgroundSyncEnabled
        )
    }

    override fun serialize(encoder: Encoder, value: DataSyncConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeBooleanElement(descriptor, 0, value.isPeriodicSyncEnabled)
        compositeEncoder.encodeLongElement(descriptor, 1, value.periodicSyncInterval)
        compositeEncoder.encodeBooleanElement(descriptor, 2, value.isBackgroundSyncEnabled)
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
