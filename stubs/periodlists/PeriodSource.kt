// Stand-in for media3's source of the queued media periods handed to the analytics collector.
package periodlists

class PeriodSource(private val periods: List<Any?>) {
    fun periods(): List<Any?> = periods
}
