// Stand-ins for Health Connect's aggregate metric pieces: the aggregation kind, the metric spec and its value converters.
package aggregate

enum class AggregationKind { DURATION, AVERAGE, MINIMUM, MAXIMUM, TOTAL, COUNT }

interface ValueConverter {
    fun convert(value: Any?): Any?
}

class PlainValueConverter : ValueConverter {
    override fun convert(value: Any?): Any? = value
}

@Suppress("UNCHECKED_CAST")
class MappedValueConverter(private val mapper: Function1<*, *>) : ValueConverter {
    override fun convert(value: Any?): Any? = (mapper as (Any?) -> Any?)(value)
}

class BpmValueConverter : ValueConverter {
    override fun convert(value: Any?): Any? = (value as Number?)?.toLong()
}

class AggregateMetricSpec(
    val valueMapper: ValueConverter,
    val dataTypeName: String,
    val aggregationType: AggregationKind,
    val fieldName: String,
)
