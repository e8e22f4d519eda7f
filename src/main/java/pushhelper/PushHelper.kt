package pushhelper

import com.moengage.core.internal.push.PushManager
import core.model.SdkInstance

/** The push module's public helper, one per app; its callers create it on first use. */
class PushHelper(val kind: Int) {

    companion object {
        /** Set under a lock on this class by whichever caller needs the helper first. */
        @JvmField
        var instance: PushHelper? = null

        /** True when the FCM module is in the app. */
        @JvmStatic
        fun isModuleEnabled(sdkInstance: SdkInstance): Boolean = PushManager.c.value != null
    }
}
