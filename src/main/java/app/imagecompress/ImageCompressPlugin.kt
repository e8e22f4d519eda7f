/*
 * Bridges a Flutter method channel to image compression. Attaching keeps the application context,
 * listens on the channel and registers bitmap handlers for format types 0, 1 and 3 in
 * HandlerRegistry. Each compress call is wrapped with its result in an ImageCompressRequest and
 * queued on ResultReplier's executor, so the channel thread returns at once and the reply comes
 * from the task.
 */
package app.imagecompress

import android.content.Context
import app.dispatch.ActionRunnable
import app.handlers.BitmapFormatHandler
import app.handlers.HandlerRegistry
import compresslog.CompressLog
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray

/**
 * The image compression plugin: each compress call runs on ResultReplier's pool and is answered
 * once. Arguments come as a list in the order CompressTask and ActionRunnable kind 8 read them.
 */
class ImageCompressPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    private var context: Context? = null
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
        HandlerRegistry.register(BitmapFormatHandler(0))
        HandlerRegistry.register(BitmapFormatHandler(1))
        HandlerRegistry.register(BitmapFormatHandler(3))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        context = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // With no context, before attach or after detach, the call returns without any reply.
        val context = context ?: return
        // A list sent as JSON text is read as the list itself.
        val arguments = call.arguments
        // For example the text ["a.jpg", 800] becomes a call whose arguments are the list a.jpg,
        // 800; any other argument keeps the original call.
        val listCall = if (arguments is String && arguments.trimStart().startsWith("[")) MethodCall(call.method, toList(JSONArray(arguments))) else call
        when (call.method) {
            "showLog" -> {
                // This reads the raw arguments, not listCall: a boolean true or the text true
                // turns logging on, and anything else turns it off.
                CompressLog.showLog = arguments == true || arguments == "true"
                result.success(1)
            }
            "compressWithList" -> ResultReplier.executor.execute(ActionRunnable(8, ImageCompressRequest(listCall, result), context))
            "compressWithFile" -> ResultReplier.executor.execute(CompressTask(ImageCompressRequest(listCall, result), context, 0))
            "compressWithFileAndGetFile" -> ResultReplier.executor.execute(CompressTask(ImageCompressRequest(listCall, result), context, 1))
            else -> result.notImplemented()
        }
    }

    private fun toList(array: JSONArray): List<Any?> = (0 until array.length()).map { array.opt(it) }

    companion object {
        const val CHANNEL = "flutter_image_compress"
    }
}
