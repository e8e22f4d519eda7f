/*
 * Every public entry point goes through toJsonElement, which walks the value recursively and
 * returns a tree of kotlinx elements. The public methods then cast the root to JsonObject, so
 * their input must be object-like. Nothing is cached or shared between calls.
 */
package shared

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns attribute values (org.json objects, maps, lists, arrays and primitives) into kotlinx JSON
 * for request bodies. Any other value is written as its string.
 */
object JsonConverters {

    /**
     * The cast holds because a JSONObject always takes the JSONObject branch.
     */
    @JvmStatic
    fun toAttributes(attributes: JSONObject): JsonObject = toJsonElement(attributes) as JsonObject

    @JvmStatic
    fun toAttributes(attributes: Map<String, Any>): JsonObject = toJsonElement(attributes) as JsonObject

    @JvmStatic
    fun toContextAttributes(attributes: Map<String, Any>): JsonObject = toAttributes(attributes)

    /**
     * Branch order matters: JsonElement values pass through untouched, Boolean is checked before
     * Number, and Map before Iterable. For example, {"a":[1,"x",null]} becomes an object whose a
     * is an array of 1, "x" and JsonNull.
     */
    private fun toJsonElement(value: Any?): JsonElement = when (value) {
        null, JSONObject.NULL -> JsonNull
        is JsonElement -> value
        is JSONObject -> {
            // LinkedHashMap keeps the keys in the order keys() yields them.
            val content = LinkedHashMap<String, JsonElement>()
            val keys = value.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                content[key] = toJsonElement(value.opt(key))
            }
            JsonObject(content)
        }
        is JSONArray -> JsonArray((0 until value.length()).map { toJsonElement(value.opt(it)) })
        is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toJsonElement(it.value) })
        is Iterable<*> -> JsonArray(value.map { toJsonElement(it) })
        is Array<*> -> JsonArray(value.map { toJsonElement(it) })
        is Boolean -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        else -> JsonPrimitive(value.toString())
    }
}
