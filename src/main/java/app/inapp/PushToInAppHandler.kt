package app.inapp

import android.content.Context
import core.model.SdkInstance

/**
 * Push handler of one SDK instance; kind picks its role. Kind 4 keeps the instance's push opt
 * status.
 */
class PushToInAppHandler(val sdkInstance: SdkInstance, val kind: Int) {

    fun onOptStatusChanged(context: Context, isOptedIn: Boolean) {
        sdkInstance.logger.log { "PushToInAppHandler onOptStatusChanged() : isOptedIn: $isOptedIn" }
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(PUSH_OPTED, isOptedIn)
            .apply()
    }

    private companion object {
        const val PREFERENCE_NAME = "pref_moe"

        const val PUSH_OPTED = "moe_push_opted"
    }
}
