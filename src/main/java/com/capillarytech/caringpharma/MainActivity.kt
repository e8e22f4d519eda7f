/*
 * Sets up the Flutter screen by hand. onCreate makes an engine, adds the app's plugins through
 * registerWith and attaches the engine to this activity. Permission and activity results are
 * passed on to the engine, and the engine is destroyed along with the activity.
 */
package com.capillarytech.caringpharma

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.imagecompress.ImageCompressPlugin
import cardsplugin.CardsPlugin
import coreplugin.CorePlugin
import inappplugin.InAppPlugin
import inbox.InboxPluginHandler
import io.flutter.embedding.engine.FlutterEngine
import pdfrender.PdfRenderPlugin
import scanner.MobileScannerPlugin
import streams.RecorderPlugin

/** Hosts the Flutter screen: its engine, with the app's plugins attached as the generated registrant does. */
class MainActivity : Activity() {

    lateinit var flutterEngine: FlutterEngine

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate(): launcher activity created")
        // The engine must exist before registerWith and attachToActivity use it. The other
        // callbacks read flutterEngine too, so they rely on onCreate having set it.
        flutterEngine = FlutterEngine(this)
        registerWith(flutterEngine)
        flutterEngine.attachToActivity(this)
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume(): launcher activity resumed")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        flutterEngine.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results are handled by the activity first and then forwarded, the same way
        // permission results are.
        flutterEngine.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        flutterEngine.destroy()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "MainActivity"

        /** The plugins of the app, as the generated plugin registrant adds them. */
        @JvmStatic
        fun registerWith(engine: FlutterEngine) {
            // Plugins are added to the engine in this order, each as a new instance for this
            // engine, so a further plugin needs its own line here.
            engine.addPlugin(CorePlugin())
            engine.addPlugin(InAppPlugin())
            engine.addPlugin(InboxPluginHandler())
            engine.addPlugin(CardsPlugin())
            engine.addPlugin(MobileScannerPlugin())
            engine.addPlugin(RecorderPlugin())
            engine.addPlugin(PdfRenderPlugin())
            engine.addPlugin(ImageCompressPlugin())
        }
    }
}
