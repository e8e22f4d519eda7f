package com.moengage.core.internal.push.fcm

import android.content.Context
import core.model.SdkInstance

/**
 * The FCM module's handler, as PushManager.c gives it when that module is in the app.
 */
interface FcmHandler {

    /** Sets the module up for the instance once the SDK is initialised. */
    fun setup(context: Context, sdkInstance: SdkInstance)

    /** Asks FCM for the device's push token again, as after a user deletion. */
    fun registerForPushToken(context: Context)
}
