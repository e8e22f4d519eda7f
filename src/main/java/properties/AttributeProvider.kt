package properties

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Collects the attributes of a test in-app event, in the order they were added. A key added again
 * replaces the earlier value.
 */
class AttributeProvider {

    private val attributes = LinkedHashMap<String, JsonElement>()

    @Synchronized
    fun put(key: String, value: JsonElement) {
        attributes[key] = value
    }

    @Synchronized
    fun getAttributes(): JsonObject = JsonObject(LinkedHashMap(attributes))
}
