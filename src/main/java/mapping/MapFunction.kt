package mapping

/** A mapping applied to values on their way between live data; [kind] picks which. */
class MapFunction(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        // A source's value is reported as it is.
        14 -> value
        else -> throw IllegalArgumentException("Unknown mapping: $kind")
    }
}
