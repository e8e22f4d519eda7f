/*
 * Flutter event stream that forwards scanner events to the Dart side. sendEvent posts to the main
 * looper so that success runs on the main thread, and an event is dropped if no listener is
 * attached when the post runs.
 */
package scanner

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink

class ScannerEventChannel(binaryMessenger: BinaryMessenger) : EventChannel.StreamHandler {
    private val channel =
        EventChannel(binaryMessenger, "dev.steenbakker.mobile_scanner/scanner/event")
    var eventSink: EventSink? = null

    init {
        channel.setStreamHandler(this)
    }

    fun sendEvent(event: Map<String, Any?>) {
        Handler(Looper.getMainLooper()).post {
            eventSink?.success(event)
        }
    }

    override fun onListen(arguments: Any?, events: EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}
