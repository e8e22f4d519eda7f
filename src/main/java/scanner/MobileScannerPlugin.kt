/*
 * Wires a camera barcode scanner to Flutter: engine attachment creates the method channel, the
 * scanner event channel and one shared analyser whose callbacks post barcodes and errors to the
 * main looper; activity attachment adds an orientation event stream that needs the messenger
 * stored earlier. start opens the camera with that analyser and answers with preview details, stop
 * closes it, and analyzeImage runs the same barcode client on a decoded file. Detaching from the
 * engine closes the camera, the client and the texture.
 */
package scanner

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import app.device.ScanMode
import app.dispatch2.DispatchTask
import camera.DeviceCamera
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.systemchannels.PlatformChannel.DeviceOrientation
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.TextureRegistry
import ipc.ItemConverter
import org.json.JSONObject
import orientation.OrientationCodes

/**
 * The barcode scanner's Flutter plugin: the scanner's method channel and event stream while attached
 * to the engine, and the device orientation stream while an activity is attached. [analyzer] is what
 * the camera opened by start hands its frames to; each barcode it finds goes out on the event stream.
 */
class MobileScannerPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    /**
     * Kept from engine attachment so the orientation channel can be made later; null outside
     * attachment.
     */
    private var messenger: BinaryMessenger? = null
    var scannerEvents: ScannerEventChannel? = null
    private var orientationChannel: EventChannel? = null
    private var orientationHandler: OrientationStreamHandler? = null
    private var methodChannel: MethodChannel? = null
    private var textures: TextureRegistry? = null
    /**
     * The preview texture of the running start, released by stop and by engine detach.
     */
    private var textureEntry: TextureRegistry.SurfaceTextureEntry? = null
    private var images: DeliveryLogger? = null
    /**
     * Made once per engine attachment; every start reuses it, so its handler keeps the camera,
     * client and duplicate state across starts.
     */
    var analyzer: ImageAnalyzerCallback? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        messenger = binding.binaryMessenger
        textures = binding.textureRegistry
        images = DeliveryLogger(binding.applicationContext)
        methodChannel = MethodChannel(binding.binaryMessenger, METHOD_CHANNEL).also { it.setMethodCallHandler(this) }
        val events = ScannerEventChannel(binding.binaryMessenger)
        scannerEvents = events
        val mainHandler = Handler(Looper.getMainLooper())
        // Fixed settings: NO_DUPLICATES mode, a 250 ms delay, no image returned and no bitmap
        // conversion. Both callbacks post to the main looper so the event stream is written on the
        // main thread whatever thread the analyser calls from.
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
        // A fresh EventChannel on the same name clears the handler the messenger holds for that
        // name.
        EventChannel(binding.binaryMessenger, EVENT_CHANNEL).setStreamHandler(null)
        methodChannel?.setMethodCallHandler(null)
        // The camera is closed only when a start left one open.
        if (analyzer?.handler?.camera != null) DeviceCamera.close()
        analyzer?.handler?.scanner?.close()
        textureEntry?.release()
        textureEntry = null
        analyzer = null
        scannerEvents = null
        messenger = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Without an engine messenger no orientation stream is set up.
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

    /** start opens the camera (DispatchTask 21, errors 23), stop closes it, analyzeImage scans an image file (22, 24). */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val scan = analyzer!!.handler
        when (call.method) {
            "start" -> try {
                if (scan.camera != null) throw AlreadyStartedException()
                // Null arguments parse as an empty object, so facing falls back to
                // DeviceCamera.BACK; text that is not a JSON object throws and ends in the error
                // reply.
                val facing = JSONObject(call.arguments?.toString() ?: "{}").optInt("facing", DeviceCamera.BACK)
                val camera = DeviceCamera.open(facing, analyzer) ?: throw NoCameraException()
                scan.camera = camera
                val sensor = camera.cameraInfo.sensorRotationDegrees
                // The preview's size as the device's natural orientation shows it.
                val turned = sensor % 180 != 0
                val width = if (turned) DeviceCamera.HEIGHT else DeviceCamera.WIDTH
                val height = if (turned) DeviceCamera.WIDTH else DeviceCamera.HEIGHT
                val entry = textures!!.createSurfaceTexture()
                textureEntry = entry
                // handlesCropAndRotation is false, the torch state is 0 and the direction is the
                // requested facing.
                val info = CameraStartInfo(entry.id(), width.toDouble(), height.toDouble(),
                    naturalOrientation(images!!.context), false, sensor, 0, DeviceCamera.COUNT, facing)
                DispatchTask(21, result, info).run()
            } catch (e: Exception) {
                DispatchTask(23, e, result).run()
            }
            "stop" -> {
                // Also answers success when nothing was open: the camera and texture are only
                // cleared.
                if (scan.camera != null) DeviceCamera.close()
                scan.camera = null
                textureEntry?.release()
                textureEntry = null
                result.success(null)
            }
            "analyzeImage" -> {
                val images = images!!
                // Stored before decoding so the failure task can reply through the same holder.
                images.pendingResult = result
                // decodeFile gives null for a missing or unreadable file, which becomes an error
                // reply.
                val bitmap = BitmapFactory.decodeFile(call.arguments.toString())
                    ?: return DispatchTask(24, images, "No image in " + call.arguments).run()
                // Rotation 0: the bitmap is scanned as stored.
                scan.scanner!!.process(InputImage.fromBitmap(bitmap, 0))
                    .addOnSuccessListener { DispatchTask(22, images, it.map(ItemConverter::convert)).run() }
                    .addOnFailureListener { DispatchTask(24, images, it.localizedMessage ?: it.toString()).run() }
            }
            else -> result.notImplemented()
        }
    }

    /** The orientation the display has at rotation 0 or 180: its natural one. */
    private fun naturalOrientation(context: Context): String {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        // Rotation 0 to 3 stands for 0 to 270 degrees, so an even value shows the natural shape.
        // Example: rotation 1 with width above height gives false == false, so the natural
        // orientation is portrait.
        val portrait = (display.rotation % 2 == 0) == (display.width < display.height)
        return OrientationCodes.toWireValue(if (portrait) DeviceOrientation.PORTRAIT_UP else DeviceOrientation.LANDSCAPE_LEFT)
    }

    companion object {
        /**
         * The channel names must match those the Dart side opens.
         */
        const val METHOD_CHANNEL = "dev.steenbakker.mobile_scanner/scanner/method"
        const val EVENT_CHANNEL = "dev.steenbakker.mobile_scanner/scanner/event"
        const val ORIENTATION_CHANNEL = "dev.steenbakker.mobile_scanner/scanner/deviceOrientation"
    }
}
