package app.handlers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import app.audio.AudioWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream

/**
 * The JPEG, PNG and WEBP formats (types 0, 1 and 3), encoded by Bitmap.compress: the image is
 * decoded with inSampleSize, scaled down until it just covers minWidth x minHeight (never up),
 * rotated and written at quality. With keepExif (shouldEncode) a JPEG keeps the source's Exif tags.
 */
class BitmapFormatHandler(private val formatType: Int) : AudioWriter {

    override fun getType(): Int = formatType

    override fun encode(context: Context, pcmData: ByteArray, outputStream: ByteArrayOutputStream,
                        sampleRate: Int, numChannels: Int, byteRate: Int, bitDepth: Int,
                        shouldEncode: Boolean, bitRate: Int) {
        val options = BitmapFactory.Options()
        options.inSampleSize = bitRate
        val bitmap = BitmapFactory.decodeByteArray(pcmData, 0, pcmData.size, options)
                ?: throw IOException("Could not decode the image.")
        write(bitmap, outputStream, sampleRate, numChannels, byteRate, bitDepth, if (shouldEncode) pcmData else null)
    }

    override fun writeFile(context: Context, fileName: String, os: OutputStream,
                           sampleRate: Int, numChannels: Int, byteRate: Int, bitDepth: Int,
                           shouldEncode: Boolean, bitRate: Int, videoBitRate: Int) {
        // A decode that runs out of memory is tried again with twice the sample size, as many
        // times as the trials allow.
        var inSampleSize = bitRate
        var trials = videoBitRate
        val exifSource = if (shouldEncode) File(fileName).readBytes() else null
        while (true) {
            try {
                val options = BitmapFactory.Options()
                options.inSampleSize = inSampleSize
                val bitmap = FileInputStream(fileName).use { BitmapFactory.decodeStream(it, null, options) }
                        ?: throw IOException("Could not decode the image file $fileName.")
                write(bitmap, os, sampleRate, numChannels, byteRate, bitDepth, exifSource)
                return
            } catch (e: OutOfMemoryError) {
                if (--trials <= 0) throw e
                inSampleSize *= 2
            }
        }
    }

    private fun write(bitmap: Bitmap, os: OutputStream, minWidth: Int, minHeight: Int, quality: Int, rotate: Int, exifSource: ByteArray?) {
        val width = bitmap.width.toFloat()
        val height = bitmap.height.toFloat()
        val scale = Math.max(1f, Math.min(width / minWidth, height / minHeight))
        var result = Bitmap.createScaledBitmap(bitmap, (width / scale).toInt(), (height / scale).toInt(), true)
        if (rotate % 360 != 0) {
            val matrix = Matrix()
            matrix.setRotate(rotate.toFloat())
            result = Bitmap.createBitmap(result, 0, 0, result.width, result.height, matrix, true)
        }
        val format = when (formatType) {
            1 -> Bitmap.CompressFormat.PNG
            3 -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
        val exif = if (format == Bitmap.CompressFormat.JPEG && exifSource != null) exifSegment(exifSource) else null
        if (exif == null) {
            result.compress(format, quality, os)
            return
        }
        // The source's Exif segment goes after the new JPEG's start of image and the JFIF segment that follows it.
        val jpeg = ByteArrayOutputStream().also { result.compress(format, quality, it) }.toByteArray()
        val at = if (jpeg[3] == 0xE0.toByte()) 4 + ((jpeg[4].toInt() and 0xFF) shl 8 or (jpeg[5].toInt() and 0xFF)) else 2
        os.write(jpeg, 0, at)
        os.write(exif)
        os.write(jpeg, at, jpeg.size - at)
    }

    /** The JPEG's Exif segment (APP1, marker and length included), null when it has none. */
    private fun exifSegment(jpeg: ByteArray): ByteArray? {
        var i = 2
        // Segments follow one another up to the start of the scan (0xDA).
        while (i + 8 <= jpeg.size && jpeg[i] == 0xFF.toByte() && jpeg[i + 1] != 0xDA.toByte()) {
            val end = i + 2 + ((jpeg[i + 2].toInt() and 0xFF) shl 8 or (jpeg[i + 3].toInt() and 0xFF))
            if (jpeg[i + 1] == 0xE1.toByte() && String(jpeg, i + 4, 4) == "Exif") return jpeg.copyOfRange(i, end)
            i = end
        }
        return null
    }
}
