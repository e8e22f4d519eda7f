/*
 * Converts SyncData to and from a six-element structure keyed card_categories, sync_intervals,
 * deleted_card_ids, cards, show_all_tab and accessibility. The first four are written every time.
 * The last two are written only when they differ from false and an empty map, or when the format
 * encodes defaults. Decoding records each key met in the seen bit mask, rejects input missing any
 * of the first four, and fills the other two from fallbacks. Collection serializers come from
 * SyncData.serializers, and the interval element is handled by SyncIntervalSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package cards.internal.model

import cards.internal.model.accessibility.AccessibilityData
import cards.internal.model.keys.AccessibilityKey
import cards.internal.model.CardPayload
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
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
import kotlinx.serialization.json.JsonArray

@Suppress("UNCHECKED_CAST")
@OptIn(InternalSerializationApi::class)
internal object SyncDataSerializer : GeneratedSerializer<SyncData> {
    /**
     * The first four keys carry false and are required, even sync_intervals, whose value may be
     * null. Only show_all_tab and accessibility are optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            serialName = "com.moengage.cards.core.internal.model.SyncData", this, 6
        ).apply {
            addElement("card_categories", false)
            addElement("sync_intervals", false)
            addElement("deleted_card_ids", false)
            addElement("cards", false)
            addElement("show_all_tab", true)
            addElement("accessibility", true)
        }

    /**
     * Index order must match the descriptor. SyncIntervalSerializer is wrapped as nullable because
     * syncInterval may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        JsonArray.serializer(),
        SyncIntervalSerializer.nullable,
        SyncData.serializers[2]!!,
        SyncData.serializers[3]!!,
        Boolean.serializer(),
        SyncData.serializers[5]!!
    )

    override fun serialize(encoder: Encoder, value: SyncData) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor, 0, JsonArray.serializer(), value.categoriesList
            )
            // A null syncInterval is still written as an explicit null, so sync_intervals is
            // present in every encoded SyncData.
            encodeNullableSerializableElement(
                descriptor, 1, SyncIntervalSerializer, value.syncInterval
            )
            encodeSerializableElement(
                descriptor, 2, SyncData.serializers[2] as KSerializer<Set<String>>, value.deletedCampaigns
            )
            encodeSerializableElement(
                descriptor, 3, SyncData.serializers[3] as KSerializer<List<CardPayload>>, value.cardList
            )
            // With defaults not encoded, shouldShowAllTab = false writes no show_all_tab key, and
            // decoding restores it as false.
            if (shouldEncodeElementDefault(descriptor, 4) || value.shouldShowAllTab != false)
                encodeBooleanElement(descriptor, 4, value.shouldShowAllTab)
            // An empty accessibility map is omitted by the same rule and decodes back to
            // emptyMap().
            if (shouldEncodeElementDefault(descriptor, 5) || value.accessibilityData != emptyMap<AccessibilityKey, AccessibilityData>())
                encodeSerializableElement(
                    descriptor, 5,
                    SyncData.serializers[5] as KSerializer<Map<AccessibilityKey, AccessibilityData>>,
                    value.accessibilityData
                )
        }
    }

    override fun deserialize(decoder: Decoder): SyncData {
        return decoder.decodeStructure(descriptor) {
            // Bits 1, 2, 4, 8, 0x10 and 0x20 mark indices 0 to 5 as decoded.
            var seen = 0
            var categoriesList: JsonArray? = null
            var syncInterval: SyncInterval? = null
            var deletedCampaigns: Set<String>? = null
            var cardList: List<CardPayload>? = null
            var shouldShowAllTab: Boolean? = null
            var accessibilityData: Map<AccessibilityKey, AccessibilityData>? = null
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        categoriesList =
                            decodeSerializableElement(
                                descriptor, 0, JsonArray.serializer(), categoriesList
                            )
                        seen = seen or 1
                    }
                    1 -> {
                        // Reading an explicit null here still sets bit 2. So "sync_intervals":null
                        // passes the required check below, while a missing sync_intervals key
                        // fails it.
                        syncInterval =
                            decodeNullableSerializableElement(
                                descriptor, 1, SyncIntervalSerializer, syncInterval
                            )
                        seen = seen or 2
                    }
                    2 -> {
                        deletedCampaigns =
                            decodeSerializableElement(
                                descriptor, 2, SyncData.serializers[2] as KSerializer<Set<String>>, deletedCampaigns
                            )
                        seen = seen or 4
                    }
                    3 -> {
                        cardList =
                            decodeSerializableElement(
                                descriptor, 3, SyncData.serializers[3] as KSerializer<List<CardPayload>>, cardList
                            )
                        seen = seen or 8
                    }
                    4 -> {
                        shouldShowAllTab = decodeBooleanElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    5 -> {
                        accessibilityData =
                            decodeSerializableElement(
                                descriptor, 5,
                                SyncData.serializers[5] as KSerializer<Map<AccessibilityKey, AccessibilityData>>,
                                accessibilityData
                            )
                        seen = seen or 0x20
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
            // Only syncInterval may stay null among the first four. The last two fall back to
            // false and an empty map when their keys were absent.
            SyncData(
                categoriesList = categoriesList!!,
                syncInterval = syncInterval,
                deletedCampaigns = deletedCampaigns!!,
                cardList = cardList!!,
                shouldShowAllTab = shouldShowAllTab ?: false,
                accessibilityData = accessibilityData ?: emptyMap(),
            )
        }
    }
}
