package sessionprovider

import android.content.Context
import app.session.SessionManager
import core.model.SdkInstance

/** One session manager per SDK instance, made on first use with the application context. */
internal object SessionManagerProvider {

    private val managers = mutableMapOf<String, SessionManager>()

    fun getInstance(context: Context, sdkInstance: SdkInstance): SessionManager = synchronized(managers) {
        managers.getOrPut(sdkInstance.instanceMeta.instanceId) {
            SessionManager(context.applicationContext, sdkInstance)
        }
    }
}
