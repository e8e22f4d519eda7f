package jsonutil

import org.json.JSONObject

object JsonUtils {

    /**
     * The key-value pairs of [json] in the order it holds them, or none when it is null.
     */
    fun keyValues(json: JSONObject?): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        if (json == null) return map
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            map[key] = json.get(key)
        }
        return map
    }
}
