package encryptedstorage

import android.content.Context
import android.content.SharedPreferences
import core.model.InstanceMeta

/**
 * Opens the first version of an instance's encrypted preferences.
 */
interface EncryptedStorageHandler {

    fun getEncryptedSharedPreference(context: Context, instanceMeta: InstanceMeta): SharedPreferences?
}

/**
 * The encrypted storage module's handler, or null when the module is not in the app; this app has
 * none, so preferences of that version are not migrated.
 */
object EncryptedStorageProvider {

    @JvmStatic
    var handler: EncryptedStorageHandler? = null
}
