/*
 * Holds a map from string keys to Long counts, a clicked flag and two Long times that default to
 * -1. GlobalCampaignStateSerializer reads and writes it.
 */
package cards.internal.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(with = GlobalCampaignStateSerializer::class)
internal data class GlobalCampaignState(
    val showCounts: Map<String, Long> = emptyMap(),
    val isClicked: Boolean = false,
    val firstShown: Long = -1L,
    val firstReceived: Long = -1L,
) {
    /**
     * Only element 0 needs a stored map serializer. The null slots are elements the serializer
     * reads and writes with direct Boolean and Long calls.
     */
    companion object {
        // Serializers of the elements, by element index
        val serializers: Array<KSerializer<*>?> =
            arrayOf(MapSerializer(String.serializer(), Long.serializer()), null, null, null)
    }
}
