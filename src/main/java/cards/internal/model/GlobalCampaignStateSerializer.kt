/*
 * Converts GlobalCampaignState to and from a four-element structure keyed show_count, is_clicked,
 * first_seen and first_delivered. The descriptor fixes each key's index, and serialize and
 * deserialize address elements by those same indices. Both take the map serializer for index 0
 * from GlobalCampaignState.serializers. Every element is optional: encoding may leave out a value
 * that matches the value it is compared against, and decoding fills any absent key from a
 * fallback.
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
import core.time.TimeUtils

@Suppress("UNCHECKED_CAST")
@OptIn(InternalSerializationApi::class)
internal object GlobalCampaignStateSerializer : GeneratedSerializer<GlobalCampaignState> {
    /**
     * Passing this object lets the descriptor take its element descriptors from
     * childSerializers(). The true flag on each addElement marks that key optional, so no key here
     * is ever reported missing.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            serialName = "com.moengage.cards.core.internal.model.GlobalCampaignState", this, 4
        ).apply {
            addElement("show_count", true)
            addElement("is_clicked", true)
            addElement("first_seen", true)
            addElement("first_delivered", true)
        }

    /**
     * Order must match the addElement calls: index 0 is the map, 1 is the Boolean, and 2 and 3 are
     * Longs. The !! throws if serializers[0] is null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        GlobalCampaignState.serializers[0]!!,
        Boolean.serializer(),
        Long.serializer(),
        Long.serializer()
    )

    override fun serialize(encoder: Encoder, value: GlobalCampaignState) {
        encoder.encodeStructure(descriptor) {
            // shouldEncodeElementDefault is true when the format is set to encode defaults.
            // Otherwise an empty map is left out, e.g. showCounts = {} writes no show_count key.
            if (shouldEncodeElementDefault(descriptor, 0) || value.showCounts != emptyMap<String, Long>())
                encodeSerializableElement(
                    descriptor, 0, GlobalCampaignState.serializers[0] as KSerializer<Map<String, Long>>, value.showCounts
                )
            if (shouldEncodeElementDefault(descriptor, 1) || value.isClicked) encodeBooleanElement(
                descriptor, 1, value.isClicked
            )
            // A firstShown of -1 is omitted under the same rule.
            if (shouldEncodeElementDefault(descriptor, 2) || value.firstShown != -1L) encodeLongElement(
                descriptor, 2, value.firstShown
            )
            if (shouldEncodeElementDefault(descriptor, 3) || value.firstReceived != TimeUtils.currentTimeMillis()) encodeLongElement(
                descriptor, 3, value.firstReceived
            )
        }
    }

    override fun deserialize(decoder: Decoder): GlobalCampaignState {
        return decoder.decodeStructure(descriptor) {
            // Nullable locals record which keys appeared. A null after the loop means the key was
            // absent, and the constructor call below substitutes a fallback.
            var showCounts: Map<String, Long>? = null
            var isClicked: Boolean? = null
            var firstShown: Long? = null
            var firstReceived: Long? = null
            while (true) {
                // A repeated Boolean or Long key overwrites the earlier value. Any index outside
                // 0..3 ends decoding with UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        showCounts = decodeSerializableElement(
                            descriptor, 0, GlobalCampaignState.serializers[0] as KSerializer<Map<String, Long>>, showCounts
                        )
                    }
                    1 -> {
                        isClicked = decodeBooleanElement(descriptor, 1)
                    }
                    2 -> {
                        firstShown = decodeLongElement(descriptor, 2)
                    }
                    3 -> {
                        firstReceived = decodeLongElement(descriptor, 3)
                    }
                    else -> {
                        throw UnknownFieldException(index)
                    }
                }
            }
            // Example: input {"is_clicked":true} yields an empty map, isClicked true, firstShown
            // -1, and firstReceived equal to TimeUtils.currentTimeMillis() at decode time.
            GlobalCampaignState(
                showCounts = showCounts ?: emptyMap(),
                isClicked = isClicked ?: false,
                firstShown = firstShown ?: -1L,
                firstReceived = firstReceived ?: TimeUtils.currentTimeMillis()
            )
        }
    }
}
