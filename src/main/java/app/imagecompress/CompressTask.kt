/*
 * Compresses one image on whatever thread runs it, reading positional arguments from the
 * callback's call and picking a writer from HandlerRegistry.handlers by the format code. Mode 0
 * writes into memory and replies with the bytes, while any other mode writes to a target file and
 * replies with its path. Both paths can read the EXIF rotation, swap the width and height limits
 * for quarter turns, and add the rotation to the requested one before calling writeFile. Every
 * path that gets past argument parsing replies once, and the reply is null when no writer exists
 * or writeFile throws.
 */
package app.imagecompress

import android.content.Context
import app.audio.AudioWriter
import app.handlers.HandlerRegistry
import com.bumptech.glide.c_2
import compresslog.CompressLog
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class CompressTask(
    val callback: ImageCompressRequest,
    val context: Context,
    val mode: Int
) : Runnable {
    override fun run() {
        when (this.mode) {
            0 -> {
                // This mode takes ten arguments in a fixed order. A missing or wrongly typed one
                // throws here, before any reply is sent.
                val args = this.callback.call.arguments as List<*>
                val path = args[0] as String
                val minWidth = args[1] as Int
                val minHeight = args[2] as Int
                val quality = args[3] as Int
                var rotate = args[4] as Int
                val autoRotate = args[5] as Boolean
                val format = args[6] as Int
                val keepExif = args[7] as Boolean
                val inSampleSize = args[8] as Int
                val numberOfTrials = args[9] as Int

                // This is null when no writer is registered for the format code, which leads to
                // the null reply below.
                val format2 = HandlerRegistry.handlers.get(format) as AudioWriter?

                if (format2 != null) {
                    val exif: Int

                    if (autoRotate) {
                        // The whole source file is read into memory just to parse its EXIF block.
                        val byteArray = File(path).readBytes()
                        val inputStream = byteArray.inputStream()
                        // Read exif and auto-rotate for orientation.
                        exif = try {
                            ExifInterface(inputStream).getRotationDegrees()
                        } catch (e: Exception) {
                            0
                        }
                    } else {
                        exif = 0
                    }

                    val targetWidth: Int
                    val targetHeight: Int
                    // For example, limits of 800x600 with EXIF 90 become 600x800, while 0, 180 and
                    // any other value keep the order.
                    if (exif != 90 && exif != 270) {
                        targetWidth = minWidth
                        targetHeight = minHeight
                    } else {
                        targetWidth = minHeight
                        targetHeight = minWidth
                    }
                    // The sum is not wrapped, so a requested 90 plus EXIF 270 reaches writeFile as
                    // 360.
                    rotate += exif
                    val outputStream = ByteArrayOutputStream()

                    try {
                        format2.writeFile(
                            this.context, path, outputStream, targetWidth, targetHeight,
                            quality, rotate, keepExif, inSampleSize, numberOfTrials
                        )
                        this.callback.reply(outputStream.toByteArray())
                    } catch (e: Exception) {
                        // The stack trace is printed only when logging is on, and the reply is
                        // null either way.
                        if (CompressLog.showLog) {
                            e.printStackTrace()
                        }

                        this.callback.reply(null)
                    } finally {
                        outputStream.close()
                    }
                } else {
                    c_2.n("No support format.")
                    this.callback.reply(null)
                }
            }

            else -> {
                // This mode takes eleven arguments. Unlike mode 0, the target path sits at index 4
                // and the auto-rotate flag at index 6.
                val args = this.callback.call.arguments as List<*>
                val path = args.get(0) as String
                var width = args.get(1) as Int
                var height = args.get(2) as Int
                val quality = args.get(3) as Int
                val targetPath = args.get(4) as String
                var rotate = args.get(5) as Int
                var exif = 0
                if (args.get(6) as Boolean) {
                    val file = File(path)

                    try {
                        exif = ExifInterface(file.absolutePath).getRotationDegrees()
                    } catch (e: Exception) {
                        // Unreadable EXIF data leaves the rotation at 0.
                    }
                }

                val format = args.get(7) as Int
                val keepExif = args.get(8) as Boolean
                val inSampleSize = args.get(9) as Int
                val numberOfTrials = args.get(10) as Int
                val handler = HandlerRegistry.handlers[format] as AudioWriter?
                if (handler != null) {
                    if (exif == 90 || exif == 270) {
                        val swap = height
                        height = width
                        width = swap
                    }

                    rotate += exif
                    var outputStream: FileOutputStream? = null

                    try {
                        // This creates or truncates the target file. If the file cannot be opened,
                        // the exception is caught and the reply is null.
                        outputStream = FileOutputStream(File(targetPath))
                        handler.writeFile(
                            this.context, path, outputStream as OutputStream?, width, height,
                            quality, rotate, keepExif, inSampleSize, numberOfTrials
                        )
                        this.callback.reply(targetPath)
                    } catch (e: Exception) {
                        if (CompressLog.showLog) {
                            e.printStackTrace()
                        }
                        this.callback.reply(null)
                    } finally {
                        // The call is null-safe because the stream stays null when its constructor
                        // throws.
                        outputStream?.close()
                    }
                } else {
                    c_2.n("No support format.")
                    this.callback.reply(null)
                }
            }
        }
    }
}
