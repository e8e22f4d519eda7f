// Stand-in for media3's media period queue tracker: the queued periods and the playing, reading and first of them.
package mediaqueue

import analytics.AnalyticsBridge
import com.google.common.collect.ImmutableList
import mediasource.PeriodId
import timeline.Timeline
import timeline.TimelinePeriod

class PeriodTracker {
    @JvmField var queue: ImmutableList<*> = ImmutableList.of<Any>()
    @JvmField var playingPeriodId: PeriodId? = null
    @JvmField var readingPeriodId: PeriodId? = null
    @JvmField var firstPeriodId: PeriodId? = null
    @JvmField var period: TimelinePeriod? = null
    @JvmField var timeline: Timeline? = null

    fun updateTimeline(timeline: Timeline) {
        this.timeline = timeline
    }

    companion object {
        /**
         * Ignores player and period, unlike media3, which matches queued ids against the player's
         * current period.
         */
        @JvmStatic
        fun resolvePeriodId(
            player: AnalyticsBridge.Player,
            queue: ImmutableList<*>,
            firstPeriodId: PeriodId?,
            period: TimelinePeriod?
        ): PeriodId? = if (queue.isEmpty()) null else firstPeriodId
    }
}
