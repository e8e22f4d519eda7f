package app.wrapper

/**
 * Formats attribute values for comparison.
 */
object ValueFormatter {

    // A value compared without case sensitivity is lower-cased, as AttributeValue does.
    fun format(value: String, caseSensitive: Boolean): String = if (caseSensitive) value else value.lowercase()
}
