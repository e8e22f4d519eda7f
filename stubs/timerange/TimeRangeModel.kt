// Stand-in for Health Connect's time range filter: an optional start and end instant and an optional local date-time.
package timerange

import java.time.Instant
import java.time.LocalDateTime

class TimeRangeModel(
    val startTime: Instant?,
    val endTime: Instant?,
    val localDateTime: LocalDateTime?,
)
