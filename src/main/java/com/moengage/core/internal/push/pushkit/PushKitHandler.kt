package com.moengage.core.internal.push.pushkit

import android.content.Context
import core.model.SdkInstance

/**
 * The push kit module's handler, as PushManager.d gives it when that module is in the app.
 */
interface PushKitHandler {

    /** Sets the module up for the instance at initialisation. */
    fun setup(context: Context, sdkInstance: SdkInstance)
}
