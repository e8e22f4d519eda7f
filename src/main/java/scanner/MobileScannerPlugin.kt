package scanner

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

/**
 * The barcode scanner's Flutter plugin: the scanner's event stream while attached to the engine,
 * and the device orientation stream while an activity is attached.
 */
class MobileScannerPlugin : FlutterPlugin, ActivityAware {

    private var messenger: BinaryMessenger? = null
    var scannerEvents: ScannerEventChannel? = null
    private var orientationChannel: EventChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        messenger = binding.binaryMessenger
        scannerEvents = ScannerEventChannel(binding.binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        EventChannel(binding.binaryMessenger, EVENT_CHANNEL).setStreamHandler(null)
        scannerEvents = null
        messenger = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        val channel = EventChannel(messenger ?: return, ORIENTATION_CHANNEL)
        channel.setStreamHandler(OrientationStreamHandler(binding.activity))
        orientationChannel = channel
    }

    override fun onDetachedFromActivity() {
        orientationChannel?.setStreamHandler(null)
        orientationChannel = null
    }

    companion object {
        const val EVENT_CHANNEL = "dev.steenbakker.mobile_scanner/scanner/event"
        const val ORIENTATION_CHANNEL = "dev.steenbakker.mobile_scanner/scanner/deviceOrientation"
    }
}
