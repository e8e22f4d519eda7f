/*
 * Serializes BrileBexClickTrackData as a structure of moeq (String, index 0) and timestamp (Long,
 * index 1). The descriptor and childSerializers list the elements in that order, and both methods
 * address them by index. Decoding accepts the keys in any order and tracks each one in a bitmask.
 * It fails if either key is missing.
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

/**
 * @see BrileBexClickTrackData
 */
internal object BrileBexClickTrackDataSerializer : GeneratedSerializer<BrileBexClickTrackData> {
    /**
     * Passing this lets the descriptor derive its element descriptors from childSerializers, so
     * the two must keep the same order.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.campaigns.core.internal.model.ulink.BrileBexClickTrackData", this, 2).apply {
            addElement("moeq", false)
            addElement("timestamp", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(String.serializer(), Long.serializer())
    }

    override fun deserialize(decoder: Decoder): BrileBexClickTrackData {
        var seenMask = 0
        var campaignInfo: String? = null
        // 0L is only a placeholder. The mask check below ensures that timestamp was actually read
        // before the value is used.
        var clickTimestamp = 0L
        decoder.run {
            beginStructure(descriptor).run {
                var reading = true
                while (reading) {
                    val index = decodeElementIndex(descriptor)
                    when (index) {
                        -1 -> {
                            reading = false
                        }
                        0 -> {
                            campaignInfo = decodeStringElement(descriptor, 0)
                            seenMask = seenMask or 1
                        }
                        1 -> {
                            // A repeated key overwrites the earlier value, and setting the bit
                            // again changes nothing.
                            clickTimestamp = decodeLongElement(descriptor, 1)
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
            // Example: {"timestamp": 5} gives mask 2, and 2 and 3 is 2, not 3, so moeq is reported
            // missing.
            throwMissingFieldException(seenMask, 3, descriptor)
        }
        return BrileBexClickTrackData(
            campaignInfo = campaignInfo!!,
            clickTimestamp = clickTimestamp
        )
    }

    override fun serialize(encoder: Encoder, value: BrileBexClickTrackData) {
        encoder.run {
            beginStructure(descriptor).run {
                // Elements are written in index order, so JSON output lists moeq before timestamp.
                encodeStringElement(descriptor, 0, value.campaignInfo)
                encodeLongElement(descriptor, 1, value.clickTimestamp)
                endStructure(descriptor)
            }
        }
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
