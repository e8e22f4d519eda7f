package environment

import android.content.Context
import app.configloader.RemoteConfigFactory
import core.model.SdkInstance

/**
 * Handles a change of the server environment an instance talks to, once the modules' data has
 * been cleared.
 */
class SdkEnvironmentManager {

    /** The remote config came from the previous environment's server, so the defaults apply until the next sync. */
    fun onEnvironmentSwitched(context: Context, sdkInstance: SdkInstance) {
        sdkInstance.logger.log { "onEnvironmentSwitched() : resetting remote config" }
        sdkInstance.remoteConfig = RemoteConfigFactory().defaultConfig()
    }
}
