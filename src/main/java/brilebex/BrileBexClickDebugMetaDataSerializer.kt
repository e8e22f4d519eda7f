/*
 * Converts BrileBexClickDebugMetaData to and from any kotlinx.serialization format as a
 * two-element structure: r_c (Int) at index 0 and r_r (JsonArray) at index 1. The descriptor,
 * childSerializers and both methods all depend on that index order. Decoding accepts the keys in
 * any order and records each one in a bitmask. It then rejects input that lacks either key before
 * it builds the object. The file-level suppression and opt-in give access to the library's
 * internal descriptor class and its missing-field helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package brilebex

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonArraySerializer

/**
 * @see BrileBexClickDebugMetaData
 */
internal object BrileBexClickDebugMetaDataSerializer : GeneratedSerializer<BrileBexClickDebugMetaData> {
    /**
     * Passing this lets the descriptor take its element descriptors from childSerializers, and
     * false marks each element as required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.campaigns.core.internal.model.ulink.BrileBexClickDebugMetaData", this, 2).apply {
            addElement("r_c", false)
            addElement("r_r", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(Int.serializer(), JsonArraySerializer)
    }

    override fun deserialize(decoder: Decoder): BrileBexClickDebugMetaData {
        // Bit 0 records r_c and bit 1 records r_r. The locals below hold placeholders until the
        // matching bit is set.
        var seenMask = 0
        var retryCount = 0
        var retryReason: JsonArray? = null
        decoder.run {
            beginStructure(descriptor).run {
                var reading = true
                while (reading) {
                    // -1 means the structure has no more elements, and any index above 1 is
                    // rejected.
                    val index = decodeElementIndex(descriptor)
                    when (index) {
                        -1 -> {
                            reading = false
                        }
                        0 -> {
                            retryCount = decodeIntElement(descriptor, 0)
                            seenMask = seenMask or 1
                        }
                        1 -> {
                            retryReason =
                                decodeSerializableElement(descriptor, 1, JsonArraySerializer, retryReason)
                            seenMask = seenMask or 2
                        }
                        else -> {
                            throw UnknownFieldException(index)
                        }
                    }
                }
                endStructure(descriptor)
            }
        }
        // Both elements are required
        if (3 != (seenMask and 3)) {
            // Example: input with only r_c gives mask 1, and 1 and 3 is 1, not 3, so r_r is
            // reported missing.
            throwMissingFieldException(seenMask, 3, descriptor)
        }
        // The check above guarantees that retryReason was read, so the !! cannot throw.
        return BrileBexClickDebugMetaData(
                retryCount = retryCount,
                retryReason = retryReason!!
        )
    }

    override fun serialize(encoder: Encoder, value: BrileBexClickDebugMetaData) {
        encoder.run {
            beginStructure(descriptor).run {
                encodeIntElement(descriptor, 0, value.retryCount)
                encodeSerializableElement(descriptor, 1, JsonArraySerializer, value.retryReason)
                endStructure(descriptor)
            }
        }
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
