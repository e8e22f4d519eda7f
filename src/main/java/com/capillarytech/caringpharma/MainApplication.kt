package com.capillarytech.caringpharma

import android.app.Application
import android.util.Log
import app.init.SdkConfiguration
import app.model.ConsentStatus
import app.push.SdkUtils
import com.moengage.core.MoEngage

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "onCreate(): application started")
        SdkUtils.initMoEngage(MoEngage.Builder(this, SdkConfiguration(APP_ID)), ConsentStatus.ENABLED)
    }

    companion object {
        private const val TAG = "MainApplication"

        // The app id the SDK's listeners are registered under.
        const val APP_ID = "YOUR_MOENGAGE_APP_ID"
    }
}
