package com.capillarytech.caringpharma

import android.app.Application
import android.util.Log

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "onCreate(): application started")
    }

    companion object {
        private const val TAG = "MainApplication"
    }
}
