/*
 * Reads and writes a StorageSecurityConfig as one required nested element,
 * storageEncryptionConfig, whose contents StorageEncryptionConfigSerializer handles. Deserialize
 * hands that element to the nested serializer, then checks that it was seen. Serialize delegates
 * the same way and always writes it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object StorageSecurityConfigSerializer : GeneratedSerializer<StorageSecurityConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.moengage.core.config.StorageSecurityConfig", this, 1)
        .apply {
            addElement("storageEncryptionConfig", false)
        }

    /**
     * The nested serializer listed here must match the one that deserialize and serialize use.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StorageEncryptionConfigSerializer)

    override fun deserialize(decoder: Decoder): StorageSecurityConfig {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var seenMask = 0
        var storageEncryptionConfig: StorageEncryptionConfig? = null
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // Passing the current value lets the decoder merge with it if the element
                    // occurs more than once.
                    storageEncryptionConfig = compositeDecoder.decodeSerializableElement(descriptor, 0, StorageEncryptionConfigSerializer, storageEncryptionConfig)
                    // There is only one bit, so plain assignment is enough.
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
        return StorageSecurityConfig(
            storageEncryptionConfig!!
        )
    }

    override fun serialize(encoder: Encoder, value: StorageSecurityConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The element is always encoded, because the descriptor marks it as not optional.
        compositeEncoder.encodeSerializableElement(descriptor, 0, StorageEncryptionConfigSerializer, value.storageEncryptionConfig)
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
