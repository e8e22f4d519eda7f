package com.moengage.core

import android.app.Application
import app.init.SdkConfiguration
import sdk.core.SdkInitialiser

/** The SDK's entry point: the app initialises the SDK through the one initialiser held here. */
class MoEngage {

    /** What the app initialises the SDK with: its application and the SDK configuration. */
    class Builder(val application: Application, val config: SdkConfiguration)

    companion object {
        /** Initialisation and the app-background syncs share this initialiser and its lock. */
        @JvmField
        val a = SdkInitialiser(Any())
    }
}
