package streams

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink

/**
 * Stream of the recorder state codes and errors; the sink is null while nobody listens.
 */
class RecorderStateStreamHandler : EventChannel.StreamHandler {
    var eventSink: EventSink? = null

    override fun onListen(arguments: Any?, events: EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}
