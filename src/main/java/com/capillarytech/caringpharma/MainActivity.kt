package com.capillarytech.caringpharma

import android.app.Activity
import android.os.Bundle
import android.util.Log

class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate(): launcher activity created")
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume(): launcher activity resumed")
    }

    companion object {
        private const val TAG = "MainActivity"
    }
}
