package storage

import android.content.Context
import core.model.SdkInstance
import java.io.File

/** The files an instance keeps for its campaigns (HTML in-app assets), under one directory per instance. */
class AssetStore(context: Context, sdkInstance: SdkInstance) {

    val basePath: String = context.filesDir.absolutePath + "/inapp/" + sdkInstance.instanceMeta.instanceId

    fun getAssetPath(directory: String, fileName: String): String = "$basePath/$directory/$fileName"

    fun exists(directory: String, fileName: String): Boolean = File(getAssetPath(directory, fileName)).exists()

    companion object {
        fun deleteDirectory(directory: File) {
            directory.deleteRecursively()
        }
    }
}
