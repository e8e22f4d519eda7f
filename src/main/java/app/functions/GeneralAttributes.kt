package app.functions

import org.json.JSONObject

/**
 * The key-value pairs of a payload that are not the SDK's own: keys starting with gcm_ or moe are
 * left out. Values are read as strings.
 */
fun JSONObject.extractGeneralAttributes(): Map<String, String> {
    val attributes = HashMap<String, String>()
    val keys = keys()
    while (keys.hasNext()) {
        val key = keys.next()
        if (key.startsWith("gcm_") || key.startsWith("moe")) continue
        attributes[key] = optString(key)
    }
    return attributes
}
