package universallinklocal

import android.content.Context
import app.security.Preference
import app.storage.InteractionsDbAdapter
import core.model.SdkInstance
import keyvalue.KeyValueStore
import storage.LocalStore

/**
 * The click data kept on the device for one SDK instance, in ULINK_DATA_POINTS.
 */
internal class BrileBexLocalRepository(val context: Context, val sdkInstance: SdkInstance) {

    val dataAccessor: LocalStore

    init {
        val dbAdapter = InteractionsDbAdapter(context, sdkInstance)
        dataAccessor = LocalStore(Preference(context, sdkInstance), dbAdapter, KeyValueStore(context, sdkInstance, dbAdapter))
    }
}
