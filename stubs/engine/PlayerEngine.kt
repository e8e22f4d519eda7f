// Stand-ins for media3 ExoPlayer's internals that its video events pass through: the player, its
// listener set, its analytics collector and the events they carry.
package engine

import mediacore.MediaFormat2
import mediacore.VideoDimensions

class PlayerEngine(
    val relayTarget: Any?,
    val listeners: ListenerSet,
    val analytics: AnalyticsCollector,
) {
    var videoDimensions: VideoDimensions? = null
    var videoFormat: MediaFormat2? = null
}

/** The player's component listener, through which renderer events reach the player. */
class EngineEventRelay(val engine: PlayerEngine)

class ListenerSet {
    fun send(eventFlag: Int, event: Any?) {}
}

class AnalyticsCollector(val periodQueue: PeriodQueue) {
    fun currentEventTime(): Any? = null

    fun eventTimeFor(period: Any?): Any? = null

    fun sendEvent(eventTime: Any?, eventFlag: Int, event: Any?) {}
}

class PeriodQueue(val readingPeriod: Any?)

class RendererUpdate

class VideoSizeEvent(val size: VideoDimensions)

class DecoderStats

class FormatChangeDetails
