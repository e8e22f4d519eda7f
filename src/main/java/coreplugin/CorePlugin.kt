package coreplugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import logging.Logger2
import moengage.logging.LogMessageProvider

/**
 * The SDK core's Flutter plugin: it registers the core channel on the engine's messenger and keeps
 * it, so that native code can call into Dart through [channel].
 */
class CorePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Logger2.print(3, message = LogMessageProvider(21))
        val methodChannel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        methodChannel.setMethodCallHandler(this)
        channel = methodChannel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Logger2.print(3, message = LogMessageProvider(19))
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Logger2.print(3, message = LogMessageProvider(26))
        result.notImplemented()
    }

    companion object {

        const val CHANNEL_NAME = "com.moengage/core"

        /** The channel of the attached engine, null while no engine is attached. */
        @JvmStatic
        var channel: MethodChannel? = null
    }
}
