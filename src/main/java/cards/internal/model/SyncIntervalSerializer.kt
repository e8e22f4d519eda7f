/*
 * Converts SyncInterval to and from five Long elements keyed app_open, app_inbox, pull_to_refresh,
 * user_activity and immediate. SyncDataSerializer uses it, wrapped as nullable, for its
 * sync_intervals element. Serialize writes the first four every time, and writes immediate only
 * when it is non-zero or the format encodes defaults. Deserialize requires the first four through
 * the seen bit mask and reads a missing immediate as 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package cards.internal.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object SyncIntervalSerializer : GeneratedSerializer<SyncInterval> {
    /**
     * The first four keys carry false and are required. Only immediate is optional, so it is the
     * only key decoding may lack.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            serialName = "com.moengage.cards.core.internal.model.SyncInterval", this, 5
        ).apply {
            addElement("app_open", false)
            addElement("app_inbox", false)
            addElement("pull_to_refresh", false)
            addElement("user_activity", false)
            addElement("immediate", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Long.serializer(),
        Long.serializer(),
        Long.serializer(),
        Long.serializer(),
        Long.serializer()
    )

    override fun serialize(encoder: Encoder, value: SyncInterval) {
        encoder.encodeStructure(descriptor) {
            encodeLongElement(descriptor, 0, value.appOpen)
            encodeLongElement(descriptor, 1, value.appInbox)
            encodeLongElement(descriptor, 2, value.pullToRefresh)
            encodeLongElement(descriptor, 3, value.userActivity)
            // With defaults not encoded, immediate = 0 writes no immediate key, and deserialize
            // restores it as 0L.
            if (shouldEncodeElementDefault(descriptor, 4) || value.immediate != 0L) encodeLongElement(
                descriptor, 4, value.immediate
            )
        }
    }

    override fun deserialize(decoder: Decoder): SyncInterval {
        return decoder.decodeStructure(descriptor) {
            // seen gains 1, 2, 4, 8 or 0x10 as indices 0 to 4 are decoded.
            var seen = 0
            var appOpen: Long? = null
            var appInbox: Long? = null
            var pullToRefresh: Long? = null
            var userActivity: Long? = null
            var immediate: Long? = null
            while (true) {
                // Keys may arrive in any order. A repeated key overwrites the earlier Long, and
                // any index outside 0..4 throws UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        appOpen = decodeLongElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        appInbox = decodeLongElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        pullToRefresh = decodeLongElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        userActivity = decodeLongElement(descriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        immediate = decodeLongElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    else -> {
                        throw UnknownFieldException(index)
                    }
                }
            }
            // The first four elements are required
            if ((seen and 0x0f) != 0x0f) {
                throwMissingFieldException(seen, 0x0f, descriptor)
            }
            // The mask check above guarantees the four !! values are set, while immediate falls
            // back to 0L when its key was absent.
            SyncInterval(
                appOpen = appOpen!!,
                appInbox = appInbox!!,
                pullToRefresh = pullToRefresh!!,
                userActivity = userActivity!!,
                immediate = immediate ?: 0L
            )
        }
    }
}
