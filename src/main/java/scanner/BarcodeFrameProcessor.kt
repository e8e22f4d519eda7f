/*
 * Success handler for one scanned camera frame. In no-duplicates mode it drops repeated results;
 * when a scan window is set, it keeps only barcodes whose corners all lie inside that window. The
 * kept barcodes go to the callback held by the shared ConfigurationChangeHandler. It reads scan
 * mode, window, camera and callback from that handler and updates lastValues on it. Its normal
 * paths each close the ImageProxy, either directly or after the callback runs. When an image is
 * requested, the bitmap in bitmapRef is JPEG-encoded to Base64 on an IO coroutine.
 */
package scanner

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Base64
import androidx.camera.core.ImageProxy
import app.device.ScanMode
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import ipc.ItemConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class BarcodeFrameProcessor(
    private val config: ConfigurationChangeHandler,
    private val imageProxy: ImageProxy,
    private val inputFrame: InputImage,
    private val bitmapRef: Ref.ObjectRef<Bitmap?>,
) : (List<Barcode>) -> Unit {
    override fun invoke(barcodes: List<Barcode>) {
        val c = config
        val proxy = imageProxy
        if (c.scanMode == ScanMode.NO_DUPLICATES) {
            // Sorting makes the check independent of order, so ["B","A"] followed by ["A","B"]
            // counts as a duplicate; barcodes without a raw value are left out of the comparison.
            val newScannedBarcodes = barcodes.mapNotNull { it.rawValue }.sorted()
            // An empty list never overwrites lastValues, so a frame with no readable values
            // between two identical scans does not reset duplicate detection.
            if (newScannedBarcodes == c.lastValues) {
                // New scanned is duplicate, returning
                proxy.close()
                return
            } else if (newScannedBarcodes.isNotEmpty()) {
                // New barcode values available, cache them so the next identical frame is recognised as duplicate
                c.lastValues = newScannedBarcodes
            }
        }

        val adjustedBarcodes = mutableListOf<Map<String, Any?>>()

        for (barcode in barcodes) {
            val scanWindow = c.scanWindow
            if (scanWindow == null) {
                // Pass through all barcodes, because there are no scan window constraints
                adjustedBarcodes.add(ItemConverter.convert(barcode))
                continue
            }

            // If there are crop constraints, check if the barcode is within them
            val corners = barcode.cornerPoints ?: continue

            // A barcode without corner points was skipped just above, because its position cannot
            // be checked against the window.
            var allCornersFit = true
            try {
                val rotation = proxy.imageInfo.rotationDegrees
                // At 90 or 270 degrees, width and height swap; for example, a 640x480 proxy at 90
                // gives frameWidth 480 and frameHeight 640.
                val shouldRotate = rotation % 180 != 0
                val frameWidth = if (shouldRotate) proxy.height else proxy.width
                val frameHeight = if (shouldRotate) proxy.width else proxy.height
                // Window values are scaled by the frame size, so 0.25 with a frameWidth of 480
                // gives left = 120.
                val left = (scanWindow[0] * frameWidth).roundToInt()
                val top = (scanWindow[1] * frameHeight).roundToInt()
                val right = (scanWindow[2] * frameWidth).roundToInt()
                val bottom = (scanWindow[3] * frameHeight).roundToInt()
                val cropRect = Rect(left, top, right, bottom)

                // Every corner has to lie within the cropRect
                for (corner in corners) {
                    // Rect.contains includes the left and top edges but excludes the right and
                    // bottom ones, and it returns false for an empty rect, so an inverted window
                    // rejects every barcode.
                    if (!cropRect.contains(corner.x, corner.y)) {
                        allCornersFit = false
                        break
                    }
                }
            } catch (e: IllegalArgumentException) {
                // roundToInt throws IllegalArgumentException for NaN, so a window value that is
                // not a number drops only this barcode.
                continue
            }

            // Only barcodes inside of the scan window are kept
            if (allCornersFit) {
                adjustedBarcodes.add(ItemConverter.convert(barcode))
            }
        }

        // A frame with no kept barcodes reports nothing; its proxy is released here.
        if (adjustedBarcodes.isEmpty()) {
            proxy.close()
            return
        }

        // The sensor rotation decides whether width and height are swapped
        val sensorRotation = c.camera?.cameraInfo?.sensorRotationDegrees ?: 0
        // At 0 or 180 degrees the input frame's size is reported as it is; at 90 or 270 it is
        // swapped, so 640x480 becomes width 480 and height 640.
        val isPortrait = sensorRotation % 180 == 0

        // With no image requested, the callback receives null in its place, and any inverted
        // bitmap is recycled at once.
        if (!c.returnImage) {
            c.callback.invoke(adjustedBarcodes, null, if (isPortrait) inputFrame.width else inputFrame.height, if (isPortrait) inputFrame.height else inputFrame.width)
            bitmapRef.element?.recycle()
            proxy.close()
        } else {
            // Compression runs off the main thread, and the proxy stays open until the callback
            // returns. Width and height come from the bitmap; when bitmapRef holds nothing, no
            // compression happens and both are null.
            CoroutineScope(Dispatchers.IO).launch {
                val bitmap = bitmapRef.element
                val outputStream = ByteArrayOutputStream()
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                val base64String = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
                val width = bitmap?.width
                val height = bitmap?.height
                bitmap?.recycle()

                c.callback.invoke(adjustedBarcodes, base64String, width, height)
                proxy.close()
            }
        }
    }
}
