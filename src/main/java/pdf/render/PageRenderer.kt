/*
 * Renders one PDF page into a bitmap, optionally crops it, and saves it through BitmapSaver. The
 * caller supplies the file, the size and the crop region. A PageData records the saved width,
 * height and absolute file path. The wrapped page belongs to the document named by documentId.
 */
package pdf.render

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import imaging.BitmapSaver
import java.io.File
import java.io.IOException

class PageRenderer(val id: String, val documentId: String, val pageRenderer: PdfRenderer.Page) {

    /*
     * width and height prepares the bitmap as expected
     * crop and cropWidth, cropHeight, cropY, cropX are used to specify cropping region
     * */
    @Throws(IOException::class)
    fun renderToFile(
        file: File,
        width: Int,
        height: Int,
        backgroundColor: Int,
        quality: Int,
        crop: Boolean,
        cropX: Int,
        cropY: Int,
        cropWidth: Int,
        cropHeight: Int,
        dpi: Int,
        useForPrint: Boolean,
    ): PageData {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Filled before rendering so that areas the page leaves untouched show backgroundColor in
        // the saved image.
        bitmap.eraseColor(backgroundColor)
        val renderMode = if (useForPrint) PdfRenderer.Page.RENDER_MODE_FOR_PRINT else PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY

        // With null clip and transform, the page is scaled to fill the whole width × height
        // bitmap.
        pageRenderer.render(bitmap, null, null, renderMode)
        // Cropping is skipped when the crop size equals the bitmap size. For example, an 800×600
        // crop of an 800×600 render saves the full bitmap, while 800×500 crops.
        if (crop && (cropWidth != width || cropHeight != height)) {
            val croppedBitmap = Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, cropHeight)
            BitmapSaver.saveBitmap(croppedBitmap, file, quality, dpi)
            return PageData(cropWidth, cropHeight, file.absolutePath)
        } else {
            BitmapSaver.saveBitmap(bitmap, file, quality, dpi)
            return PageData(width, height, file.absolutePath)
        }
    }
}
