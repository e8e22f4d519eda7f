// Stand-in for DataStore's file helper (renamed): a store's file under the app's files directory.
package storagefiles

import android.content.Context
import java.io.File

object StorageFiles {
    @JvmStatic
    fun fileFor(context: Context, fileName: String): File = File(context.applicationContext.filesDir, "datastore/$fileName")
}
