package com.capillarytech.caringpharma

import android.app.Application
import android.util.Log
import app.init.SdkConfiguration
import app.model.ConsentStatus
import config.DomainConfig
import config.NetworkRequestConfig
import config.StorageEncryptionConfig
import config.StorageSecurityConfig
import app.push.SdkUtils
import com.moengage.core.MoEngage

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "onCreate(): application started")
        val sdkConfig = SdkConfiguration(APP_ID)
        sdkConfig.networkRequestConfig = NetworkRequestConfig(domainConfig = DomainConfig(System.getProperty(BASE_URL_SETTING, "")))
        sdkConfig.storageSecurityConfig = StorageSecurityConfig(StorageEncryptionConfig(System.getProperty(STORAGE_ENCRYPTION_SETTING, "false").toBoolean()))
        SdkUtils.initMoEngage(MoEngage.Builder(this, sdkConfig), ConsentStatus.ENABLED)
    }

    companion object {
        private const val TAG = "MainApplication"

        // The app id the SDK's listeners are registered under.
        const val APP_ID = "YOUR_MOENGAGE_APP_ID"

        // The setting that names the base URL of the SDK's server; without it the SDK sends nothing.
        const val BASE_URL_SETTING = "sdk.base.url"

        // The setting that switches the SDK's storage encryption on ("true") at start; off without it.
        const val STORAGE_ENCRYPTION_SETTING = "sdk.storage.encryption"
    }
}
