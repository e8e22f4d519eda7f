/*
 * A Glide bitmap transformation that clips an image to a rounded rectangle and then strokes a
 * border along the same outline. The transform method first fills a white rounded rectangle on a
 * fresh transparent ARGB_8888 bitmap the size of the source. It then draws the source with SRC_IN,
 * so only pixels inside that shape survive. Finally it strokes the same rectangle in the border
 * color. Both the radius and the stroke width come from border multiplied by scale. A null border
 * gives square corners and a transparent stroke.
 */
package app.widgets

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import inapp.view.InAppViewUtils
import java.security.MessageDigest
import ui.style.ImageTransformation

class RoundedCornerTransformation(
    val border: ImageTransformation?,
    val scale: Float
) : BitmapTransformation() {

    /**
     * Nothing is written to the digest, so the disk cache key does not reflect radius, stroke or
     * scale.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // blank
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // The output uses the source's own size rather than outWidth or outHeight, and it is not
        // taken from pool.
        val roundedBitmap = Bitmap.createBitmap(
            toTransform.width,
            toTransform.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(roundedBitmap)

        // For example, a radius of 8.0 with a scale of 2.5 gives 20.0 pixels.
        val cornerRadius = ((border?.radius ?: 0.0) * scale).toDouble()
        val strokeRadius = ((border?.strokeWidth ?: 0.0) * scale).toDouble()

        val paint = Paint()
        val rect = Rect(0, 0, toTransform.width, toTransform.height)
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        canvas.drawARGB(0, 0, 0, 0)

        canvas.drawRoundRect(rectF, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(toTransform, rect, rect, paint)

        paint.color = border?.color?.let { InAppViewUtils.toArgbColor(it) } ?: Color.TRANSPARENT
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeRadius.toFloat()

        // The stroke is centred on the outline, so half its width falls outside the bitmap and is
        // clipped.
        canvas.drawRoundRect(rectF, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)

        return roundedBitmap
    }
}
