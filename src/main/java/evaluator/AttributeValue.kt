package evaluator

/**
 * A tracked attribute value as a string filter compares it: lower-cased unless the filter is
 * case-sensitive. The filter values it is compared with are formatted the same way by the caller.
 */
class AttributeValue(value: String, caseSensitive: Boolean) {

    private val formattedValue = if (caseSensitive) value else value.lowercase()

    fun value(): String = formattedValue

    fun contains(filterValue: String): Boolean = formattedValue.contains(filterValue)

    fun startsWith(filterValue: String): Boolean = formattedValue.startsWith(filterValue)

    fun endsWith(filterValue: String): Boolean = formattedValue.endsWith(filterValue)
}
