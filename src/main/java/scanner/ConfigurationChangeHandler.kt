package scanner

import androidx.camera.core.Camera
import app.device.ScanMode
import com.google.mlkit.vision.barcode.BarcodeScanner

/**
 * Settings and state of one running scan, shared by the frame analyser and its callbacks.
 * [scanWindow] holds fractions of the upright frame in the order left, top, right, bottom; null
 * keeps every barcode. [callback] gets the barcodes, the frame as Base64 JPEG when [returnImage]
 * is set, and the frame's width and height.
 */
class ConfigurationChangeHandler(
    val scanMode: ScanMode,
    val delayMillis: Long,
    val returnImage: Boolean,
    val convertToBitmap: Boolean,
    val callback: (List<Map<String, Any?>>, String?, Int?, Int?) -> Unit,
    val errorHandler: ErrorCallback,
) {
    var camera: Camera? = null
    var scanner: BarcodeScanner? = null
    var scanWindow: List<Float>? = null

    /**
     * Sorted raw values of the last reported frame, for NO_DUPLICATES.
     */
    var lastValues: List<String>? = null

    /**
     * Set while NORMAL mode waits out [delayMillis] after a frame.
     */
    var normalScanDone = false
}
