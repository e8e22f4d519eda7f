/*
 * Bridges Dart calls on the in-app channel to the in-app controller of the SDK instance named in
 * each payload, and builds the JSON sent back to Dart. onAttachedToEngine must run before any call
 * is handled, since it stores the context that onMethodCall needs. The companion keeps each
 * attached plugin in a list, and its channel and plugin fields track the latest plugin still
 * attached, which sendToDart uses for calls out to Dart.
 */
package inappplugin

import analyticsevent.EventType
import android.content.Context
import app.campaignstate.StateUpdateTask
import app.core.PayloadParser
import app.functions.ContextUtils
import app.inapp.ComponentRegistry
import app.inapp.trackClicked
import app.inapp.trackDismissed
import app.inapp.trackShown
import app.jobs.Job
import app.messaging.action.InAppPosition
import app.model.AccountMeta
import app.model.CampaignData
import app.push.AppUtils
import app.runner.TaskRunner
import app.sdk.core.InstanceRegistry
import core.model.SdkInstance
import inapp.SelfHandledCallback
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import logging.Logger2
import model.SelfHandledCampaignData
import session.meta.CampaignStateUpdateType
import org.json.JSONArray
import org.json.JSONObject

/**
 * The in-app module's Flutter plugin: it registers the in-app channel on the engine's messenger and
 * keeps it, so that native code can call into Dart through [channel].
 */
class InAppPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Application context from the engine binding; it stays null before the first attach, and
     * onMethodCall then answers with an error.
     */
    private var context: Context? = null

    /** This engine's channel, null while this plugin is not attached. */
    private var methodChannel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Logger2.print(3, message = InAppPluginMessages(this, 0))
        context = binding.applicationContext
        // One channel per engine, with this plugin as its handler, so every Dart call on
        // CHANNEL_NAME arrives in onMethodCall.
        val methodChannel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        methodChannel.setMethodCallHandler(this)
        this.methodChannel = methodChannel
        // Recording the plugin in attached lets onDetachedFromEngine fall back to an earlier
        // plugin when this one goes away.
        attached.add(this)
        channel = methodChannel
        plugin = this
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Logger2.print(3, message = InAppPluginMessages(this, 1))
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        attached.remove(this)
        // The shared fields move to the last plugin still attached: attach A, attach B, then
        // detach B leaves A's channel; with none left, both become null.
        plugin = attached.lastOrNull()
        channel = plugin?.methodChannel
    }

    /**
     * Dart sends each payload as JSON text, {"accountMeta":{"appId":...},"data":{...}}, as to the
     * core plugin. getSelfHandledInApp is answered with the campaign (null when none), the others
     * with null once handed to the instance's in-app controller.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            // Before attach this throws IllegalStateException, which the catch below turns into an
            // error reply.
            val context = checkNotNull(context)
            // Null arguments become the text "null", which JSONObject rejects, so such calls also
            // end in the error reply.
            val payload = JSONObject(call.arguments.toString())
            val sdkInstance = instanceFor(payload)
            val controller = ComponentRegistry.getController(sdkInstance)
            when (call.method) {
                METHOD_SHOW_IN_APP -> controller.showTriggeredInApp(context)
                // The position is read from data, upper-cased, and defaults to ANY; a name
                // InAppPosition lacks makes valueOf throw, which is answered as an error.
                METHOD_SHOW_NUDGE -> controller.showNudge(
                    context,
                    InAppPosition.valueOf(payload.getJSONObject("data").optString("position", "ANY").uppercase()),
                )
                METHOD_SELF_HANDLED -> {
                    controller.showSelfHandledInApp(context, object : SelfHandledCallback {
                        override fun onSuccess(data: SelfHandledCampaignData?) {
                            // The reply comes from the callback, possibly later: a campaign goes
                            // back as JSON text, no campaign as null.
                            result.success(data?.let { selfHandledToJson(it).toString() })
                        }

                        override fun onFailure(throwable: Throwable) {
                            result.error("error", throwable.message, null)
                        }
                    })
                    // Returns so that the shared result.success(null) below is not sent as a
                    // second reply.
                    return
                }
                METHOD_SELF_HANDLED_CALLBACK -> {
                    val event = PayloadParser.parseInAppMessage(payload)
                    val campaignData = event.data.campaignData as CampaignData
                    // A widgetId of -1 means no widget and is passed on as null.
                    val widgetId = if (event.widgetId == -1) null else event.widgetId
                    // Event types not listed here are not tracked; they only get the null reply.
                    when (event.eventType) {
                        EventType.IMPRESSION -> {
                            // An impression is tracked, counted toward the campaign's device-level
                            // frequency, and its SHOWN state update is submitted to the instance's
                            // task handler.
                            trackShown(context, sdkInstance, campaignData)
                            controller.updateDeviceLevelFrequency(context, campaignData.campaignId)
                            sdkInstance.taskHandler.submit(
                                Job(
                                    "INAPP_UPDATE_CAMPAIGN_STATE_TASK",
                                    false,
                                    StateUpdateTask(12, context, sdkInstance, CampaignStateUpdateType.SHOWN, campaignData.campaignId),
                                ),
                            )
                        }
                        EventType.CLICK, EventType.PRIMARY_CLICKED ->
                            trackClicked(context, sdkInstance, campaignData, widgetId)
                        EventType.DISMISSED -> trackDismissed(context, sdkInstance, campaignData, widgetId)
                    }
                }
                METHOD_SET_APP_CONTEXT -> {
                    val contexts = payload.getJSONObject("data").getJSONArray("contexts")
                    // The array is copied into a set, so repeated names collapse: ["a","b","a"]
                    // gives {a, b}.
                    controller.setInAppContext((0 until contexts.length()).map { contexts.getString(it) }.toSet())
                }
                METHOD_RESET_APP_CONTEXT -> controller.setInAppContext(emptySet())
                else -> {
                    // Unknown method names are logged and answered with notImplemented, returning
                    // before the success reply.
                    Logger2.print(3, message = InAppPluginMessages(this, 3))
                    result.notImplemented()
                    return
                }
            }
            // Each branch that does not return gets this one null reply once its controller call
            // finishes without throwing.
            result.success(null)
        } catch (t: Throwable) {
            // Any throw above, such as a missing instance or malformed JSON, is logged at level 1
            // with its stack and answered with code "error" and the message.
            Logger2.print(1, t, message = InAppPluginMessages(this, 2))
            result.error("error", t.message, null)
        }
    }

    private fun instanceFor(payload: JSONObject): SdkInstance {
        // The app id is read from the payload; with no instance registered for it this throws, and
        // onMethodCall answers with an error.
        val appId = AppUtils.parseAppId(payload).appId
        return InstanceRegistry.getInstance(appId) ?: throw IllegalStateException("Instance not found: $appId")
    }

    companion object {

        /** A campaign of the account, {"accountMeta":...,"data":{"campaignId","campaignName","campaignContext"}}. */
        @JvmStatic
        fun campaignToJson(accountMeta: AccountMeta, campaignData: CampaignData): JSONObject = JSONObject()
            .put("accountMeta", AppUtils.accountMetaToJson(accountMeta))
            .put(
                "data",
                JSONObject()
                    .put("campaignId", campaignData.campaignId)
                    .put("campaignName", campaignData.campaignName)
                    .put("campaignContext", campaignData.campaignContext.payload),
            )

        /** A self-handled campaign in the keys selfHandledCallback reads back (PayloadParser.parseInAppMessage). */
        @JvmStatic
        fun selfHandledToJson(data: SelfHandledCampaignData): JSONObject {
            // A null screenName becomes "" and null context or screen sets become empty arrays, so
            // Dart gets every display-rule key.
            val rules = data.campaign.displayRules
            return campaignToJson(data.accountMeta, data.campaignData).apply {
                // getJSONObject returns the data object that campaignToJson stored, so adding
                // selfHandled to it changes the returned JSON in place.
                getJSONObject("data").put(
                    "selfHandled",
                    JSONObject()
                        .put("payload", data.campaign.payload)
                        .put("dismissInterval", data.campaign.dismissInterval)
                        .put(
                            "displayRules",
                            JSONObject()
                                .put("screenName", rules.screenName ?: "")
                                .put("contexts", JSONArray(rules.contextTags ?: emptySet<String>()))
                                .put("screenNames", JSONArray(rules.myScreens ?: emptySet<String>())),
                        ),
                )
            }
        }

        /** Calls [method] in Dart with the payload's JSON text, on the main thread (TaskRunner kind 16). */
        @JvmStatic
        fun sendToDart(method: String, payload: JSONObject) {
            // The payload travels as text; plugin is read at this moment and is null when no
            // engine is attached.
            ContextUtils.postOnMainThread(TaskRunner(method, payload.toString(), 16, plugin))
        }

        /** The attached plugin, named in the log of a call into Dart that fails. */
        private var plugin: InAppPlugin? = null

        /** The plugins attached to an engine, in the order they attached. */
        private val attached = mutableListOf<InAppPlugin>()

        /**
         * Flutter pairs the two ends of a channel by name, so the Dart side has to use this same
         * text.
         */
        const val CHANNEL_NAME = "com.moengage/inapp"

        const val METHOD_SHOW_IN_APP = "showInApp"
        const val METHOD_SHOW_NUDGE = "showNudge"
        const val METHOD_SELF_HANDLED = "getSelfHandledInApp"
        const val METHOD_SELF_HANDLED_CALLBACK = "selfHandledCallback"
        const val METHOD_SET_APP_CONTEXT = "setAppContext"
        const val METHOD_RESET_APP_CONTEXT = "resetAppContext"

        /** The channel of the attached engine, null while no engine is attached. */
        @JvmStatic
        var channel: MethodChannel? = null
    }
}
