package streams

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink

/**
 * Stream of the recorded audio bytes; the sink is null while nobody listens.
 */
class AudioDataStreamHandler : EventChannel.StreamHandler {
    var eventSink: EventSink? = null

    override fun onListen(arguments: Any?, events: EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}
