/*
 * Runs as a Runnable that hands an image to Glide with a rounded corner transform built from the
 * corner radius and the optional transformation. A Bitmap source is always loaded as a bitmap,
 * whatever isGif says. Any other source is loaded as a gif only when isGif is set, and is rejected
 * otherwise. Every failure, including an unsupported source, is caught and logged at level 1
 * rather than thrown to the caller.
 */
package app.inapp

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import app.widgets.RoundedCornerTransformation
import com.bumptech.glide.Glide
import core.model.SdkInstance
import ui.style.ImageTransformation

// Loads a bitmap, or a gif when isGif is set, into the image view with Glide.
internal class GlideImageLoader(
    private val cornerRadius: Float,
    private val context: Context,
    private val imageView: ImageView,
    private val imageTransformation: ImageTransformation?,
    private val imageBitmap: Any,
    private val sdkInstance: SdkInstance,
    private val isGif: Boolean,
) : Runnable {
    override fun run() {
        try {
            val requestManager = Glide.with(context)
            val imageRequest =
                when (imageBitmap) {
                    is Bitmap -> {
                        sdkInstance.logger.log { "loadImage(): loading bitmap" }
                        requestManager
                            .asBitmap()
                    }

                    else -> {
                        if (isGif) {
                            sdkInstance.logger.log { "loadImage(): loading gif" }
                            requestManager
                                .asGif()
                        } else {
                            // Thrown only so that the catch below logs it, so an unsupported
                            // source loads nothing.
                            throw Exception("loadImage(): src type is not supported")
                        }
                    }
                }
            // Glide's into() must be called on the main thread, so run() needs to execute there,
            // or the error ends in the catch below. The log after it means the request was queued,
            // not that the image is shown.
            imageRequest
                .transform(RoundedCornerTransformation(imageTransformation, cornerRadius))
                .load(imageBitmap)
                .into(imageView)
            sdkInstance.logger.log {
                "loadImage(): loading image with Glide"
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "loadImage() : Exception: " }
        }
    }
}
