// Stand-in for the service holder SdkBridge.initRemoteConfig stops and resets (under no name in the tree; no SDK class has these calls).
package factory

import android.content.Context
import core.model.SdkInstance

object CoreFactory {
    @JvmStatic
    fun create(context: Context, sdk: SdkInstance): Repository = Repository()

    class Repository {
        val services = Services()

        fun start() {}

        fun setStartDelay(delay: Long) {}

        fun setEnabled(enabled: Boolean) {}

        fun setTimeout() {}

        fun setTimeout(timeout: Long) {}
    }

    class Services {
        var storage: Any? = null
        var batch: Any? = null

        fun resetCache() {}

        fun clearLocalState() {}

        fun stopSync() {}

        fun stopTimers() {}
    }
}
