package app.logging

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

object JsonUtils {

    /** The SDK's JSON format; keys it does not know are skipped when decoding. */
    @JvmField
    val instance: Json = Json { ignoreUnknownKeys = true }

    @JvmStatic
    fun <T> toJson(serializer: SerializationStrategy<T>, value: T): String =
        instance.encodeToString(serializer, value)
}
