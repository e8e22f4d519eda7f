package imaging

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.zip.CRC32

/**
 * Writes bitmaps to image files, the format taken from the file's extension: png, webp, else JPEG.
 */
object BitmapSaver {

    /**
     * quality (0 to 100) applies to JPEG and WebP. A positive dpi is written into the file's
     * resolution field, where the format has one (JPEG's JFIF header, PNG's pHYs chunk).
     */
    @JvmStatic
    @Throws(IOException::class)
    fun saveBitmap(bitmap: Bitmap, file: File, quality: Int, dpi: Int) {
        val format = when (file.extension.lowercase()) {
            "png" -> Bitmap.CompressFormat.PNG
            "webp" -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
        val out = ByteArrayOutputStream()
        if (!bitmap.compress(format, quality, out)) {
            throw IOException("Could not encode the bitmap as $format")
        }
        var bytes = out.toByteArray()
        if (dpi > 0) {
            bytes = when (format) {
                Bitmap.CompressFormat.PNG -> withPngDensity(bytes, dpi)
                Bitmap.CompressFormat.JPEG -> withJfifDensity(bytes, dpi)
                else -> bytes
            }
        }
        file.writeBytes(bytes)
    }

    // JFIF APP0 right after the start marker: units at offset 13 (1 = dots per inch), then the
    // horizontal and vertical density as 16-bit values.
    private fun withJfifDensity(bytes: ByteArray, dpi: Int): ByteArray {
        val isJfif = bytes.size > 17 && bytes[2] == 0xFF.toByte() && bytes[3] == 0xE0.toByte() &&
            String(bytes, 6, 4, Charsets.US_ASCII) == "JFIF"
        if (!isJfif) {
            return bytes
        }
        val density = dpi.coerceAtMost(0xFFFF)
        bytes[13] = 1
        bytes[14] = (density shr 8).toByte()
        bytes[15] = density.toByte()
        bytes[16] = (density shr 8).toByte()
        bytes[17] = density.toByte()
        return bytes
    }

    // A pHYs chunk (pixels per metre, unit 1) placed after IHDR, which always ends at offset 33.
    private fun withPngDensity(bytes: ByteArray, dpi: Int): ByteArray {
        if (bytes.size < 33 || String(bytes, 12, 4, Charsets.US_ASCII) != "IHDR") {
            return bytes
        }
        val pixelsPerMetre = Math.round(dpi / 0.0254).toInt()
        val body = ByteArray(13)
        "pHYs".toByteArray(Charsets.US_ASCII).copyInto(body)
        putInt(body, 4, pixelsPerMetre)
        putInt(body, 8, pixelsPerMetre)
        body[12] = 1
        val crc = CRC32().apply { update(body) }.value.toInt()
        val chunk = ByteArray(4 + body.size + 4)
        putInt(chunk, 0, 9)
        body.copyInto(chunk, 4)
        putInt(chunk, 4 + body.size, crc)
        return bytes.copyOfRange(0, 33) + chunk + bytes.copyOfRange(33, bytes.size)
    }

    private fun putInt(target: ByteArray, offset: Int, value: Int) {
        target[offset] = (value ushr 24).toByte()
        target[offset + 1] = (value ushr 16).toByte()
        target[offset + 2] = (value ushr 8).toByte()
        target[offset + 3] = value.toByte()
    }
}
