package filestore

import android.content.Context
import core.model.SdkInstance
import logging.Logger2
import java.io.File

/**
 * Files of one SDK instance, kept in folders under the app's files directory; the in-app media of a
 * campaign sits in the folder named by its campaign id.
 */
class FileManager(context: Context, @JvmField val sdkInstance: SdkInstance) {

    @JvmField
    val basePath: String = context.filesDir.absolutePath + "/moengage/" + sdkInstance.instanceMeta.instanceId

    fun createDirectory(folder: String?): File {
        val directory = File("$basePath/$folder")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return directory
    }

    fun fileExists(folder: String?, fileName: String): Boolean = File("$basePath/$folder/$fileName").exists()

    fun getFilePath(folder: String?, fileName: String): String = File("$basePath/$folder/$fileName").absolutePath

    fun getFile(folder: String?, fileName: String): File = File("$basePath/$folder/$fileName")

    /** Deletes the folder with everything in it; a missing folder is left alone. */
    fun deleteFolder(folder: String) {
        val directory = File("$basePath/$folder")
        if (!directory.exists()) {
            return
        }
        if (!directory.deleteRecursively()) {
            Logger2.log(sdkInstance.logger, 2, null, null, FileManagerLogMessage(this, 2), 6)
        }
    }
}
