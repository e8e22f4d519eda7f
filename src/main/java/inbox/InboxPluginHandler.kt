package inbox

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import logging.Logger2

/**
 * The inbox module's Flutter plugin: it registers the inbox channel on the engine's messenger and
 * keeps it while an engine is attached.
 */
class InboxPluginHandler : FlutterPlugin, MethodChannel.MethodCallHandler {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Logger2.print(3) { "MoEngageInboxPlugin onAttachedToEngine() : Registering MoEngageInboxPlugin" }
        val methodChannel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        methodChannel.setMethodCallHandler(this)
        channel = methodChannel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Logger2.print(3) { "MoEngageInboxPlugin onDetachedFromEngine() " }
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Logger2.print(3) { "MoEngageInboxPlugin onMethodCall() : No mapping for this method." }
        result.notImplemented()
    }

    companion object {

        const val CHANNEL_NAME = "com.moengage/inbox"

        /** The channel of the attached engine, null while no engine is attached. */
        @JvmStatic
        var channel: MethodChannel? = null
    }
}
