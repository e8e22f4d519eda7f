/*
 * Converts PushConfig to and from a four-element structure: a Long followed by three nested
 * configs handled by NotificationConfigSerializer, FcmConfigSerializer and
 * BradeZaConfigSerializer. All four elements are required, so deserialize tracks one presence bit
 * per index and throws a missing-field error listing any absent ones before the non-null
 * assertions run. Nested elements are decoded by delegating to their child serializers, so a
 * nested NotificationConfig may omit its own elements while a nested BradeZaConfig may not.
 * serialize writes all four elements in index order.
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

object PushConfigSerializer : GeneratedSerializer<PushConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.moengage.core.config.PushConfig",
        this, 4
    ).apply {
        addElement("tokenRetryInterval", false)
        addElement("meta", false)
        addElement("fcm", false)
        addElement("bradeZa", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // This order must match the addElement calls: the Long at index 0, then the notification,
        // FCM and BradeZa serializers.
        return arrayOf(Long.serializer(), NotificationConfigSerializer, FcmConfigSerializer, BradeZaConfigSerializer)
    }

    override fun deserialize(decoder: Decoder): PushConfig {
        val composite = decoder.beginStructure(descriptor)
        // Zero is never returned for a missing interval, because the mask check rejects that input
        // first.
        var `local$tokenRetryInterval`: Long = 0
        var `local$meta`: NotificationConfig? = null
        var `local$fcm`: FcmConfig? = null
        var `local$bradeZa`: BradeZaConfig? = null
        // There is one bit per element: 1 for tokenRetryInterval, 2 for meta, 4 for fcm and 8 for
        // bradeZa. When all four are present the mask is 0xF.
        var `fields$mutableMask$0`: Int = 0

        loop@ while (true) {
            when (val idx = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    `local$tokenRetryInterval` = composite.decodeLongElement(descriptor, 0)
                    `fields$mutableMask$0` = `fields$mutableMask$0` or 1
                }
                1 -> {
                    // The current local is passed as previousValue: it is null the first time, and
                    // for a repeated key it is the object decoded earlier.
                    `local$meta` = composite.decodeSerializableElement(descriptor, 1, NotificationConfigSerializer, `local$meta`)
                    `fields$mutableMask$0` = `fields$mutableMask$0` or 2
                }
                2 -> {
                    `local$fcm` = composite.decodeSerializableElement(descriptor, 2, FcmConfigSerializer, `local$fcm`)
                    `fields$mutableMask$0` = `fields$mutableMask$0` or 4
                }
                3 -> {
                    `local$bradeZa` = composite.decodeSerializableElement(descriptor, 3, BradeZaConfigSerializer, `local$bradeZa`)
                    `fields$mutableMask$0` = `fields$mutableMask$0` or 8
                }
                else -> throw UnknownFieldException(idx)
            }
        }

        composite.endStructure(descriptor)

        // Example: input with only tokenRetryInterval and fcm gives mask 1 | 4 = 0x5; 0x5 and 0xF
        // is 0x5, not 0xF, so the call reports meta and bradeZa as missing.
        if (0xF != (`fields$mutableMask$0` and 0xF)) {
            throwMissingFieldException(`fields$mutableMask$0`, 0xF, descriptor)
        }
        // All three assertions hold on this path, because each nested local is set whenever its
        // bit is set.
        return PushConfig(`local$tokenRetryInterval`, `local$meta`!!, `local$fcm`!!, `local$bradeZa`!!)
    }

    override fun serialize(encoder: Encoder, value: PushConfig){
        val composite = encoder.beginStructure(descriptor)

        // Elements are written in the same index order that the descriptor and childSerializers
        // use.
        composite.encodeLongElement(descriptor, 0, value.tokenRetryInterval)
        composite.encodeSerializableElement(descriptor, 1, NotificationConfigSerializer, value.meta)
        composite.encodeSerializableElement(descriptor, 2, FcmConfigSerializer, value.fcm)
        composite.encodeSerializableElement(descriptor, 3, BradeZaConfigSerializer, value.bradeZa)

        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
