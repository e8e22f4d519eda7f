package sessionprovider

import android.content.Context
import app.session.SessionManager2
import core.model.SdkInstance

/** One session manager per SDK instance, made on first use with the application context. */
internal object SessionManagerProvider {

    private val managers = mutableMapOf<String, SessionManager2>()

    fun getInstance(context: Context, sdkInstance: SdkInstance): SessionManager2 = synchronized(managers) {
        managers.getOrPut(sdkInstance.instanceMeta.instanceId) {
            SessionManager2(context.applicationContext, sdkInstance)
        }
    }
}
