package com.moengage.core.internal.push.pushamp

import android.content.Context
import core.model.SdkInstance

/**
 * The push amp module's handler, when that module is in the app.
 */
interface PushAmpHandler {

    /** Removes the module's stored data for the instance, as on user deletion. */
    fun clearData(context: Context, sdkInstance: SdkInstance)
}
