/*
 * Produces log content only when invoked. Kind 0 returns a message string that embeds the map, and
 * every other kind returns a one-item LogData list holding the map serialized to JSON under a
 * label chosen by kind.
 */
package app.inapp

import app.debugger.LogData
import app.logging.JsonUtils
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

internal class FrequencyCappingLog<K, V>(
    private val kind: Int,
    private val data: Map<K, V>,
) : () -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any = when (kind) {
        0 -> "InApp_10.1.0_FrequencyCappingDataUtils storeDeviceLevelFrequencyDataOnPayloadFetch(): updatedData $data"
        // The cast to Map<String, String> is unchecked, so a map holding other types fails only
        // while it is being serialized.
        1 -> listOf(LogData("PushPayload", JsonUtils.toJson(MapSerializer(String.serializer(), String.serializer()), data as Map<String, String>)))
        2 -> listOf(LogData("storedIdentifiers", Json.encodeToString(MapSerializer(String.serializer(), String.serializer()).nullable, data as Map<String, String>)))
        else -> listOf(LogData("updatedIdentifiers", Json.encodeToString(MapSerializer(String.serializer(), String.serializer()), data as Map<String, String>)))
    }
}
