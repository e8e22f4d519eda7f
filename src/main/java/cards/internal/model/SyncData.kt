/*
 * Holds a JsonArray of categories, an optional SyncInterval, a set of deleted ids, a list of
 * CardPayload, an all-tab flag and a map of AccessibilityData keyed by AccessibilityKey. The last
 * two have defaults, and SyncDataSerializer reads and writes the whole structure.
 */
package cards.internal.model

import cards.internal.model.accessibility.AccessibilityData
import cards.internal.model.accessibility.AccessibilityDataSerializer
import cards.internal.model.keys.AccessibilityKey
import cards.internal.model.CardPayload
import cardpayload.CardPayloadSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray

@Serializable(with = SyncDataSerializer::class)
internal data class SyncData(
    val categoriesList: JsonArray,
    val syncInterval: SyncInterval?,
    val deletedCampaigns: Set<String>,
    val cardList: List<CardPayload>,
    val shouldShowAllTab: Boolean = false,
    val accessibilityData: Map<AccessibilityKey, AccessibilityData> = emptyMap(),
) {
    /**
     * Slots 2, 3 and 5 hold the set, list and map serializers; the list uses CardPayloadSerializer
     * and the map uses AccessibilityDataSerializer for its values. The null slots are elements
     * SyncDataSerializer handles with direct serializer calls.
     */
    companion object {
        // Serializers of the elements, by element index
        val serializers: Array<KSerializer<*>?> = arrayOf(
            null,
            null,
            SetSerializer(String.serializer()),
            ListSerializer(CardPayloadSerializer),
            null,
            MapSerializer(AccessibilityKey.serializer(), AccessibilityDataSerializer)
        )
    }
}
