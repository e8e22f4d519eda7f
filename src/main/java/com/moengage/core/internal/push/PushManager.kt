package com.moengage.core.internal.push

import android.content.Context
import com.moengage.core.internal.push.base.PushBaseHandler
import core.model.SdkInstance
import logging.Logger2

/**
 * The push modules' handlers, each created once by class name: push base, FCM (c) and Push Kit
 * (d). A module that is not in the app gives null, so callers treat it as not integrated.
 */
object PushManager {

    private val pushBaseHandler: Lazy<Any?> = lazy { loadHandler("com.moengage.pushbase.internal.PushBaseHandlerImpl") }

    @JvmField
    val c: Lazy<Any?> = lazy { loadHandler("com.moengage.firebase.internal.FcmHandlerImpl") }

    @JvmField
    val d: Lazy<Any?> = lazy { loadHandler("com.moengage.hms.pushkit.internal.PushKitHandlerImpl") }

    /** The push base handler, or null when the push base module is absent. */
    @JvmStatic
    fun c(): Any? = pushBaseHandler.value

    /** Clears the push module's data of the instance, when the push base module is in the app. */
    @JvmStatic
    fun a(context: Context, sdkInstance: SdkInstance) {
        (c() as? PushBaseHandler)?.clearData(context, sdkInstance)
    }

    private fun loadHandler(className: String): Any? = try {
        Class.forName(className).getDeclaredConstructor().newInstance()
    } catch (t: Throwable) {
        Logger2.print(3) { "createInstance() : $className not available" }
        null
    }
}
