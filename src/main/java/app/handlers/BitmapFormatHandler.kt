package app.handlers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import app.audio.AudioWriter
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream

/**
 * The JPEG, PNG and WEBP formats (types 0, 1 and 3), encoded by Bitmap.compress: the image is
 * decoded with inSampleSize, scaled down until it just covers minWidth x minHeight (never up),
 * rotated and written at quality.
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
        write(bitmap, outputStream, sampleRate, numChannels, byteRate, bitDepth)
    }

    override fun writeFile(context: Context, fileName: String, os: OutputStream,
                           sampleRate: Int, numChannels: Int, byteRate: Int, bitDepth: Int,
                           shouldEncode: Boolean, bitRate: Int, videoBitRate: Int) {
        // A decode that runs out of memory is tried again with twice the sample size, as many
        // times as the trials allow.
        var inSampleSize = bitRate
        var trials = videoBitRate
        while (true) {
            try {
                val options = BitmapFactory.Options()
                options.inSampleSize = inSampleSize
                val bitmap = FileInputStream(fileName).use { BitmapFactory.decodeStream(it, null, options) }
                        ?: throw IOException("Could not decode the image file $fileName.")
                write(bitmap, os, sampleRate, numChannels, byteRate, bitDepth)
                return
            } catch (e: OutOfMemoryError) {
                if (--trials <= 0) throw e
                inSampleSize *= 2
            }
        }
    }

    private fun write(bitmap: Bitmap, os: OutputStream, minWidth: Int, minHeight: Int, quality: Int, rotate: Int) {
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
        result.compress(format, quality, os)
    }
}
