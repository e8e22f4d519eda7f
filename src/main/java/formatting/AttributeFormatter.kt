package formatting

import org.json.JSONArray
import org.json.JSONObject

/** Shapes a tracked event's attributes for campaign evaluation and for callbacks. */
object AttributeFormatter {

    /** The attributes without the SDK's own keys, such as the non-interactive flag. */
    fun transformAttributes(attributes: JSONObject): JSONObject {
        val transformed = JSONObject(attributes.toString())
        transformed.remove("N_I_E")
        return transformed
    }

    /** The transformed attributes as plain maps and lists, nested objects and arrays included. */
    fun format(attributes: JSONObject): Map<String, Any?> = toMap(transformAttributes(attributes))

    private fun toMap(json: JSONObject): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            map[key] = toValue(json.opt(key))
        }
        return map
    }

    private fun toValue(value: Any?): Any? = when (value) {
        is JSONObject -> toMap(value)
        is JSONArray -> (0 until value.length()).map { toValue(value.opt(it)) }
        JSONObject.NULL -> null
        else -> value
    }
}
