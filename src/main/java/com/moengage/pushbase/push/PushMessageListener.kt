package com.moengage.pushbase.push

import core.model.SdkInstance

/** Receives the push messages of one SDK instance; apps and plugins extend it. */
open class PushMessageListener {

    /** The instance whose messages this listener receives, set when the push module attaches it. */
    lateinit var a: SdkInstance

    val tag = "PushBase_9.6.0_PushMessageListener"
}
