/*
 * Carries a request id, a unique id, optional UserIdentifiers, a list of CardActivityData and a
 * JsonObject of query params. StatsPayloadSerializer reads and writes it.
 */
package cards.internal.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject
import network.model.UserIdentifiers

@Serializable(with = StatsPayloadSerializer::class)
internal data class StatsPayload(
    val requestId: String,
    val uniqueId: String,
    val identifiers: UserIdentifiers?,
    val data: List<CardActivityData>,
    val queryParams: JsonObject
) {
    /**
     * Only index 3, the CardActivityData list, needs a stored serializer. The other slots are read
     * and written with direct calls.
     */
    companion object {
        // Serializers of the elements, by element index
        val serializers: Array<KSerializer<*>?> =
            arrayOf(null, null, null, ListSerializer(CardActivityData.serializer()), null)
    }
}
