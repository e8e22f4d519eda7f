/*
 * Handles Dart calls on the inbox channel by handing each payload to InAppMessageManager and
 * answering each call once. onAttachedToEngine must run first, since it stores the context every
 * call needs. fetchMessages works on a new thread and replies through the main looper, while the
 * other methods reply on the calling thread. The companion's channel follows the latest plugin
 * still attached.
 */
package inbox

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.functions.StringMessage
import app.messaging.InAppMessageManager
import app.pushbase.log.PushTrackingState
import app.runner.TaskRunner
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import logging.Logger2
import org.json.JSONObject

/**
 * The inbox module's Flutter plugin: it registers the inbox channel on the engine's messenger and
 * keeps it while an engine is attached.
 */
class InboxPluginHandler : FlutterPlugin, MethodChannel.MethodCallHandler {

    private var context: Context? = null

    /** This engine's channel, null while this plugin is not attached. */
    private var methodChannel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Logger2.print(3) { "MoEngageInboxPlugin onAttachedToEngine() : Registering MoEngageInboxPlugin" }
        context = binding.applicationContext
        val methodChannel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        methodChannel.setMethodCallHandler(this)
        this.methodChannel = methodChannel
        // Kept in attached so that a later detach of another plugin can restore this channel.
        attached.add(this)
        channel = methodChannel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Logger2.print(3) { "MoEngageInboxPlugin onDetachedFromEngine() " }
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        attached.remove(this)
        // Falls back to the last plugin still attached, or to null when none remain.
        channel = attached.lastOrNull()?.methodChannel
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            // Before attach this throws, and the catch below replies with an error.
            val context = checkNotNull(context)
            // The raw argument text: fetch and count parse it as JSON, while track and delete
            // receive the text itself.
            val payload = call.arguments.toString()
            when (call.method) {
                METHOD_FETCH_MESSAGES -> {
                    // Read off the main thread; the reply is posted back to it.
                    Thread {
                        try {
                            // The outer try covers only the calling thread, so anything thrown
                            // here has to be caught by this block.
                            val inboxData = InAppMessageManager.getInstance().getFetchResult(context, JSONObject(payload))
                            if (inboxData == null) {
                                // A null fetch result is answered as INBOX_ERROR; each reply from
                                // this thread is posted to the main looper.
                                Handler(Looper.getMainLooper()).post { result.error("INBOX_ERROR", "Inbox Message cannot be fetched", null) }
                            } else {
                                Handler(Looper.getMainLooper()).post(TaskRunner(result, PushTrackingState.inboxDataToJson(inboxData), this, 18))
                            }
                        } catch (t: Throwable) {
                            Logger2.print(1, t) { "MoEngageInboxPlugin onMethodCall() : " }
                            Handler(Looper.getMainLooper()).post { result.error("error", t.message, null) }
                        }
                    }.start()
                    // The reply comes later from the thread, so returning here keeps the null
                    // success from also being sent.
                    return
                }
                METHOD_UN_CLICKED_COUNT -> {
                    val count = InAppMessageManager.getInstance().getUnclickedCount(context, JSONObject(payload))
                    // The count is logged at the default level 5 before it is sent as the reply.
                    Logger2.print(message = StringMessage(this, count))
                    result.success(count)
                    return
                }
                METHOD_TRACK_MESSAGE_CLICKED -> InAppMessageManager.getInstance().handleMessage(context, payload)
                METHOD_DELETE_MESSAGE -> InAppMessageManager.getInstance().handleUpdate(context, payload)
                else -> {
                    Logger2.print(3) { "MoEngageInboxPlugin onMethodCall() : No mapping for this method." }
                    result.notImplemented()
                    return
                }
            }
            // Track and delete reach this single null success once they are handled without
            // throwing.
            result.success(null)
        } catch (t: Throwable) {
            Logger2.print(1, t) { "MoEngageInboxPlugin onMethodCall() : " }
            // Errors on the calling thread, bad JSON included, get a reply with code "error" and
            // the message.
            result.error("error", t.message, null)
        }
    }

    companion object {

        /**
         * Flutter pairs channels by name, so this has to match the name the Dart side uses.
         */
        const val CHANNEL_NAME = "com.moengage/inbox"

        const val METHOD_FETCH_MESSAGES = "fetchMessages"
        const val METHOD_UN_CLICKED_COUNT = "getUnClickedCount"
        const val METHOD_TRACK_MESSAGE_CLICKED = "trackMessageClicked"
        const val METHOD_DELETE_MESSAGE = "deleteMessage"

        /** The plugins attached to an engine, in the order they attached. */
        private val attached = mutableListOf<InboxPluginHandler>()

        /** The channel of the attached engine, null while no engine is attached. */
        @JvmStatic
        var channel: MethodChannel? = null
    }
}
