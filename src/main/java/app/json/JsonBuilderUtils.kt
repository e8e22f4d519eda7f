package app.json

import app.media.ThreadSafeHolder
import kotlinx.serialization.json.JsonPrimitive

/**
 * Puts on a JSON map builder (ThreadSafeHolder kind 22). A null value is written as JSON null.
 */
object JsonBuilderUtils {

    @JvmStatic
    fun putString(builder: ThreadSafeHolder, key: String, value: String?) =
        builder.putElement(key, JsonPrimitive(value))
}
