/*
 * CameraX analyzer that turns each frame into an ML Kit InputImage, runs the configured scanner on
 * it and hands the results to a BarcodeFrameProcessor. In normal mode it throttles frames through
 * the shared normalScanDone flag, which is set when a frame is accepted and cleared on the main
 * looper after delayMillis. The class also serves as a failure listener and forwards error
 * messages to errorHandler.
 */
package scanner

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.push.AppUtils
import app.device.ScanMode
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.common.InputImage
import kotlin.jvm.internal.Ref

class ImageAnalyzerCallback(
    val handler: ConfigurationChangeHandler
) : OnFailureListener, ImageAnalysis.Analyzer {
    override fun analyze(imageProxy: ImageProxy) {
        // A frame without a backing image, or arriving with no scanner set, is closed and skipped.
        val mediaImage = imageProxy.image ?: return imageProxy.close()

        val c = handler
        val scanner = c.scanner ?: return imageProxy.close()
        // In normal mode, frames are skipped while a previous scan is still pending
        if (c.scanMode == ScanMode.NORMAL && c.normalScanDone) {
            imageProxy.close()
            return
        } else if (c.scanMode == ScanMode.NORMAL) {
            c.normalScanDone = true
        }

        val bitmapRef = Ref.ObjectRef<Bitmap?>()

        // The inverted copy stays in bitmapRef so BarcodeFrameProcessor can encode or recycle it;
        // the original bitmap is recycled at once.
        val image = if (c.convertToBitmap) {
            val bitmap = imageProxy.toBitmap()
            var invertedBitmap: Bitmap = AppUtils.invertBitmap(bitmap)
            bitmapRef.element = invertedBitmap
            bitmap.recycle()
            InputImage.fromBitmap(invertedBitmap, imageProxy.imageInfo.rotationDegrees)
        } else {
            @SuppressLint("UnsafeOptInUsageError", "UnsafeExperimentalUsageError") val inputImage =
                InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            inputImage
        }

        // On failure, one listener reports the error and another closes the proxy; on success,
        // BarcodeFrameProcessor closes it.
        scanner.process(image).addOnSuccessListener(
            OnSuccessListener(
                BarcodeFrameProcessor(
                    c,
                    imageProxy,
                    image,
                    bitmapRef,
                )
            )
        ).addOnFailureListener(ImageAnalyzerCallback(c)).addOnFailureListener { imageProxy.close() }

        // The flag is cleared after delayMillis whether or not the scan has finished; with 250,
        // the next frame is accepted 250 ms later.
        if (c.scanMode == ScanMode.NORMAL) {
            Handler(Looper.getMainLooper()).postDelayed({
                c.normalScanDone = false
            }, c.delayMillis)
        }
    }

    override fun onFailure(exception: Exception) {
        handler.errorHandler(exception.localizedMessage ?: exception.toString())
    }
}
