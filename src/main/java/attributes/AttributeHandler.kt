package attributes

import android.content.Context
import core.model.SdkInstance
import useridentity.UserIdentityStore

/** The user identity of one SDK instance, as its attributes are sent with each request. */
class AttributeHandler(private val sdkInstance: SdkInstance) {

    /**
     * Called once a user's data is deleted: the stored unique ids went with it, so the device id
     * of the new user is made at once and the syncs that follow already carry it.
     */
    fun refresh(context: Context) {
        val deviceUniqueId = UserIdentityStore.getInstance(context, sdkInstance).getDeviceUniqueId()
        sdkInstance.logger.log { "Core_AttributeHandler refresh() : device unique id: $deviceUniqueId" }
    }
}
