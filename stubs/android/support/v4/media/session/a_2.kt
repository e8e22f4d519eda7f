// Stand-in for the support library's obfuscated helper that the in-app media downloads were merged into: k saves a url's file into a campaign folder, l fetches a url as a bitmap.
package android.support.v4.media.session

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import core.model.SdkInstance
import filestore.FileManager
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

object a_2 {

    /** The saved file, or null when the download fails. */
    @JvmStatic
    fun k(context: Context, sdkInstance: SdkInstance, url: String?, campaignId: String?, fileName: String): File? {
        if (url == null) {
            return null
        }
        val fileManager = FileManager(context, sdkInstance)
        fileManager.createDirectory(campaignId)
        val file = fileManager.getFile(campaignId, fileName)
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != 200) {
                return null
            }
            connection.inputStream.use { input -> FileOutputStream(file).use { output -> input.copyTo(output) } }
            return file
        } finally {
            connection.disconnect()
        }
    }

    /** The decoded bitmap, or null when the download or decoding fails. */
    @JvmStatic
    fun l(networkConfig: Any?, url: String?): Bitmap? {
        if (url == null) {
            return null
        }
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != 200) null else connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        } catch (e: Throwable) {
            null
        }
    }
}
