package datamap

/**
 * Collects named values into a map; each put takes the value first and its key second.
 */
class CardBuilder {
    val attributes: MutableMap<String, Any?> = LinkedHashMap()

    fun put(value: Any?, key: String): CardBuilder {
        attributes[key] = value
        return this
    }

    override fun toString(): String = attributes.toString()
}
