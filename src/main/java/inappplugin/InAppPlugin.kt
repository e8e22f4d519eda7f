package inappplugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import logging.Logger2

/**
 * The in-app module's Flutter plugin: it registers the in-app channel on the engine's messenger and
 * keeps it, so that native code can call into Dart through [channel].
 */
class InAppPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Logger2.print(3, message = InAppPluginMessages(this, 0))
        val methodChannel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        methodChannel.setMethodCallHandler(this)
        channel = methodChannel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Logger2.print(3, message = InAppPluginMessages(this, 1))
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Logger2.print(3, message = InAppPluginMessages(this, 3))
        result.notImplemented()
    }

    companion object {

        const val CHANNEL_NAME = "com.moengage/inapp"

        /** The channel of the attached engine, null while no engine is attached. */
        @JvmStatic
        var channel: MethodChannel? = null
    }
}
