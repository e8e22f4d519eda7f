package useridentity

import android.content.Context
import app.sdk.core.StorageHelper
import app.security.Preference
import core.model.SdkInstance
import java.util.UUID

/**
 * The user and device identity an SDK instance sends with its requests: the unique id the app
 * set for the user, and the id made for this device on first use.
 */
class UserIdentityStore private constructor(
    private val context: Context,
    private val sdkInstance: SdkInstance
) {

    private val preference = Preference(context, sdkInstance)

    /**
     * The unique id last set for the user, empty before the app sets one.
     */
    fun getUserUniqueId(): String =
        StorageHelper.getRepository(context, sdkInstance).localRepository.preferences.userId.orEmpty()

    /**
     * Made once and kept in the instance's preferences, so it stays the same until the app's data
     * is cleared.
     */
    @Synchronized
    fun getDeviceUniqueId(): String {
        preference.getString(DEVICE_UNIQUE_ID, null)?.let { return it }
        val deviceUniqueId = UUID.randomUUID().toString()
        preference.putString(DEVICE_UNIQUE_ID, deviceUniqueId)
        return deviceUniqueId
    }

    companion object {
        private const val DEVICE_UNIQUE_ID = "device_unique_id"

        private val stores = HashMap<String, UserIdentityStore>()

        /** One store per instance id. */
        @JvmStatic
        fun getInstance(context: Context, sdkInstance: SdkInstance): UserIdentityStore = synchronized(stores) {
            stores.getOrPut(sdkInstance.instanceMeta.instanceId) {
                UserIdentityStore(context.applicationContext ?: context, sdkInstance)
            }
        }
    }
}
