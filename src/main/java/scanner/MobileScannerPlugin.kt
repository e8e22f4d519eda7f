package scanner

import android.os.Handler
import android.os.Looper
import app.device.ScanMode
import app.dispatch2.DispatchTask
import com.google.mlkit.vision.barcode.BarcodeScanning
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

/**
 * The barcode scanner's Flutter plugin: the scanner's event stream while attached to the engine,
 * and the device orientation stream while an activity is attached. [analyzer] is what the camera's
 * analysis use case hands its frames to; each barcode it finds goes out on the event stream.
 */
class MobileScannerPlugin : FlutterPlugin, ActivityAware {

    private var messenger: BinaryMessenger? = null
    var scannerEvents: ScannerEventChannel? = null
    private var orientationChannel: EventChannel? = null
    private var orientationHandler: OrientationStreamHandler? = null
    var analyzer: ImageAnalyzerCallback? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        messenger = binding.binaryMessenger
        val events = ScannerEventChannel(binding.binaryMessenger)
        scannerEvents = events
        val mainHandler = Handler(Looper.getMainLooper())
        val scan = ConfigurationChangeHandler(
            ScanMode.NO_DUPLICATES,
            250L,
            false,
            false,
            { barcodes, image, width, height ->
                mainHandler.post(
                    DispatchTask(
                        18,
                        events,
                        mapOf(
                            "name" to "barcode",
                            "data" to barcodes,
                            "image" to mapOf("bytes" to image, "width" to width?.toDouble(), "height" to height?.toDouble()),
                        ),
                    )
                )
            },
            { message -> mainHandler.post(DispatchTask(19, events, message)) },
        )
        scan.scanner = BarcodeScanning.getClient()
        analyzer = ImageAnalyzerCallback(scan)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        EventChannel(binding.binaryMessenger, EVENT_CHANNEL).setStreamHandler(null)
        analyzer?.handler?.scanner?.close()
        analyzer = null
        scannerEvents = null
        messenger = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        val channel = EventChannel(messenger ?: return, ORIENTATION_CHANNEL)
        val handler = OrientationStreamHandler(binding.activity)
        channel.setStreamHandler(handler)
        orientationChannel = channel
        orientationHandler = handler
    }

    override fun onDetachedFromActivity() {
        orientationChannel?.setStreamHandler(null)
        // The stream's listening ends with the activity: its display listener is unregistered.
        orientationHandler?.onCancel(null)
        orientationChannel = null
        orientationHandler = null
    }

    companion object {
        const val EVENT_CHANNEL = "dev.steenbakker.mobile_scanner/scanner/event"
        const val ORIENTATION_CHANNEL = "dev.steenbakker.mobile_scanner/scanner/deviceOrientation"
    }
}
