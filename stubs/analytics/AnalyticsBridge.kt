// Stand-in for media3's analytics collector as the player's listener reaches it: the player and its period queue tracker.
package analytics

import mediaqueue.PeriodTracker
import timeline.Timeline

class AnalyticsBridge(@JvmField val collector: Collector) {
    class Collector(@JvmField val player: Player, @JvmField val periodTracker: PeriodTracker)

    interface Player {
        fun currentTimeline(): Timeline
    }
}
