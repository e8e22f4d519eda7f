/*
 * Bridges a Flutter method channel to the SDK. Each Dart call is parsed from its JSON payload, and
 * its SdkInstance is looked up by app id. The work is then submitted to that instance's task
 * handler or run at once. onAttachedToEngine must run before any call, since onMethodCall needs
 * the stored context, and the permission and settings calls also need the activity from
 * onAttachedToActivity. The companion keeps the attached plugins in order, so the shared channel
 * follows the most recently attached one still attached.
 */
package coreplugin

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import app.core.PayloadParser
import app.jobs.Job
import app.logging.EventEmitter
import app.model.AccountMeta
import app.push.AppUtils
import app.pushbase.log.PushTrackingState
import app.runner.CampaignEvaluator
import app.runner.TaskRunner
import app.sdk.core.ComplianceTask
import app.sdk.core.InstanceRegistry
import app.sdk.core.StorageHelper
import app.tracking.UserAttributes
import analyticsevent.ContextType
import attributes.AttributeLevel
import core.time.TimeUtils
import app.tasks2.DeferredTask
import core.model.SdkInstance
import deletionlisteners.UserDeletionListener
import flutter.bridge.FlutterResultHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import logging.Logger2
import moengage.logging.LogMessageProvider
import moengage.logging.NotificationData
import org.json.JSONObject
import push.PushService
import pushevents.PermissionEvent
import userdeletion.DeferredDispatchFunction

/**
 * The SDK core's Flutter plugin: it registers the core channel on the engine's messenger and keeps
 * it, so that native code can call into Dart through [channel].
 *
 * Dart sends each method's payload as JSON text, {"accountMeta":{"appId":...},"data":{...}}; the
 * call is handed to the SDK and answered with null, a payload that does not parse with an error.
 */
class CorePlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    /**
     * Application context from onAttachedToEngine; while it is null, every call is answered with
     * an error.
     */
    private var context: Context? = null
    /**
     * This plugin's own channel, null after detach; onDetachedFromEngine reads it from the
     * remaining plugins to pick the shared channel.
     */
    private var methodChannel: MethodChannel? = null
    /**
     * Set only between onAttachedToActivity and onDetachedFromActivity; without it the permission
     * and settings calls are answered with an error.
     */
    private var activity: Activity? = null
    /**
     * Sends events to Dart; here it carries the permission results.
     */
    private val emitter = EventEmitter(this)

    /** The notification permission's answer, to requestPushPermission or to an in-app's button, goes to Dart. */
    private val permissionListener = PluginRegistry.RequestPermissionsResultListener { requestCode, _, grantResults ->
        if (requestCode != PushTrackingState.PERMISSION_REQUEST_CODE) return@RequestPermissionsResultListener false
        // An empty grantResults, as after a cancelled request, makes firstOrNull give null and so
        // sends a denied event.
        emitter.emitPermissionEvent(PermissionEvent(grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED))
        // True marks the result as handled; other request codes return false above, so other
        // listeners still see them.
        true
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Logger2.print(3, message = LogMessageProvider(21))
        // Stored before the handler is set, so a call arriving at once already finds the context.
        context = binding.applicationContext
        val methodChannel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        methodChannel.setMethodCallHandler(this)
        this.methodChannel = methodChannel
        // Added last to the list, so this plugin's channel becomes the shared one: with engines A
        // then B attached, channel is B's.
        attached.add(this)
        channel = methodChannel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Logger2.print(3, message = LogMessageProvider(19))
        // Clearing the handler stops Dart calls from reaching this plugin after detach.
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        attached.remove(this)
        // Falls back to the newest plugin still attached: with A and B attached and B detaching,
        // channel becomes A's; when none remain it is null.
        channel = attached.lastOrNull()?.methodChannel
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        // Registered on each activity attach so that the permission answer reaches
        // permissionListener.
        binding.addRequestPermissionsResultListener(permissionListener)
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            // Throws before onAttachedToEngine has run; the catch below turns that into an error
            // answer.
            val context = checkNotNull(context)
            when (call.method) {
                // Only looks the instance up, so an app id with no registered instance is answered
                // with an error and a known one with null.
                METHOD_INITIALISE -> instanceFor(AppUtils.parseAppId(payload(call)))
                METHOD_APP_STATUS -> {
                    val appStatus = PayloadParser.parseAppStatus(payload(call))
                    val sdkInstance = instanceFor(appStatus.accountMeta)
                    // The work runs later as a job on the instance's task handler; the null answer
                    // below only means it was queued.
                    sdkInstance.taskHandler.submit(Job("SET_APP_STATUS", false, TaskRunner(sdkInstance, context, appStatus.appStatus, 10)))
                }
                METHOD_OPT_OUT -> {
                    val optOut = PayloadParser.parseOptOut(payload(call))
                    val sdkInstance = instanceFor(optOut.accountMeta)
                    // The one kind, DATA: an opt-out turns data tracking off, its end turns it on.
                    sdkInstance.taskHandler.submitRunnable(ComplianceTask(CampaignEvaluator(sdkInstance), context, if (optOut.state) 0 else 2))
                }
                METHOD_PUSH_TOKEN -> {
                    val token = PayloadParser.parseToken(payload(call))
                    val sdkInstance = instanceFor(token.accountMeta)
                    // Only the FCM module's token processing is in the app.
                    if (token.service == PushService.FCM) {
                        // Tokens of any other service are accepted and answered with null without
                        // being passed on.
                        sdkInstance.taskHandler.submitRunnable(DeferredTask(1, NotificationData(sdkInstance), token.token, context, "App"))
                    }
                }
                METHOD_PUSH_PAYLOAD -> {
                    val json = payload(call)
                    val pushPayload = PayloadParser.parsePushPayload(json)
                    // The app id comes from the same JSON the payload was parsed from.
                    val sdkInstance = instanceFor(AppUtils.parseAppId(json))
                    val bundle = Bundle()
                    // Each payload entry becomes a string extra of the bundle.
                    pushPayload.payload.forEach { (key, value) -> bundle.putString(key, value) }
                    sdkInstance.taskHandler.submitRunnable(DeferredTask(16, context, sdkInstance, bundle, pushHelper()))
                }
                METHOD_NOTIFICATION_CHANNEL -> {
                    Logger2.print(3, message = LogMessageProvider(22))
                    pushHelper().setUpNotificationChannels(context)
                }
                METHOD_PUSH_PERMISSION -> {
                    Logger2.print(3, message = LogMessageProvider(24))
                    // When the helper returns true, a granted event is sent at once, without going
                    // through permissionListener.
                    if (pushHelper().requestNotificationPermission(checkNotNull(activity))) emitter.emitPermissionEvent(PermissionEvent(true))
                }
                METHOD_NAVIGATE_TO_SETTINGS -> {
                    Logger2.print(3, message = LogMessageProvider(25))
                    pushHelper().navigateToSettings(checkNotNull(activity))
                }
                METHOD_TRACK_EVENT -> {
                    // A blank event name is refused by the parser.
                    val trackEvent = PayloadParser().parseTrackEvent(payload(call))
                    val sdkInstance = instanceFor(trackEvent.accountMeta)
                    sdkInstance.taskHandler.submitRunnable(DeferredTask(3, sdkInstance, context, trackEvent.name, trackEvent.properties))
                }
                METHOD_USER_ATTRIBUTE -> {
                    val attribute = PayloadParser.parseUserAttribute(payload(call))
                    // Only the instance id is needed; UserAttributes stores the attribute keyed by
                    // it.
                    val appId = instanceFor(attribute.accountMeta).instanceMeta.instanceId
                    when {
                        // Checked before the type, so the unique id attribute is always stored as
                        // text, whatever type it was sent with; a timestamp whose value is not
                        // text throws and is answered with an error.
                        attribute.name == UNIQUE_ID -> UserAttributes.setUniqueId(context, attribute.value.toString(), appId)
                        // A timestamp comes as an ISO date text.
                        attribute.type == ContextType.TIMESTAMP ->
                            UserAttributes.setUserAttribute(context, attribute.name, TimeUtils.parseIsoDate(attribute.value as String), appId, AttributeLevel.PROJECT)
                        else -> UserAttributes.setUserAttribute(context, attribute.name, attribute.value, appId, AttributeLevel.PROJECT)
                    }
                }
                METHOD_ALIAS -> {
                    val json = payload(call)
                    val appId = instanceFor(AppUtils.parseAppId(json)).instanceMeta.instanceId
                    // A payload without data.alias throws a JSONException, which is answered with
                    // an error.
                    UserAttributes.setAlias(context, json.getJSONObject("data").getString("alias"), appId)
                }
                METHOD_ENABLE_SDK, METHOD_DISABLE_SDK -> {
                    val sdkInstance = instanceFor(AppUtils.parseAppId(payload(call)))
                    val evaluator = CampaignEvaluator(sdkInstance)
                    // Called directly on the evaluator rather than submitted to the task handler.
                    if (call.method == METHOD_ENABLE_SDK) evaluator.enableSdk(context, true) else evaluator.disableSdk(context, true)
                }
                METHOD_ENABLE_DATA_TRACKING, METHOD_DISABLE_DATA_TRACKING -> {
                    val sdkInstance = instanceFor(AppUtils.parseAppId(payload(call)))
                    // Same kinds as the opt-out case: 2 turns data tracking on, 0 turns it off.
                    val kind = if (call.method == METHOD_ENABLE_DATA_TRACKING) 2 else 0
                    sdkInstance.taskHandler.submitRunnable(ComplianceTask(CampaignEvaluator(sdkInstance), context, kind))
                }
                METHOD_DELETE_USER -> {
                    val sdkInstance = instanceFor(AppUtils.parseAppId(payload(call)))
                    // Answered when the deletion is done, with its outcome.
                    val listener = UserDeletionListener { data ->
                        DeferredDispatchFunction(FlutterResultHandler(0, result), data, 0).invoke()
                    }
                    // The deletion runs as a job, and result is answered by the listener once it
                    // finishes.
                    sdkInstance.taskHandler.submit(Job("DELETE_USER", false, TaskRunner(StorageHelper.getController(sdkInstance), context, listener, 20)))
                    // Returning skips result.success below, which would answer the same call a
                    // second time.
                    return
                }
                else -> {
                    Logger2.print(3, message = LogMessageProvider(26))
                    // Unknown method names are answered with notImplemented, not with an error.
                    result.notImplemented()
                    return
                }
            }
            // Reached by every handled method except deleteUser; null is the only success value
            // sent.
            result.success(null)
        } catch (t: Throwable) {
            Logger2.print(1, t, message = LogMessageProvider(28))
            // Any throw, such as bad JSON, a missing instance or a null activity, becomes one
            // error answer with code "error" and the throwable's message.
            result.error("error", t.message, null)
        }
    }

    /**
     * Creates the shared PushTrackingState on first use and stores it in its static instance, so
     * later calls reuse it.
     */
    private fun pushHelper(): PushTrackingState =
        PushTrackingState.instance ?: PushTrackingState().also { PushTrackingState.instance = it }

    /**
     * The arguments must be JSON object text; missing or malformed arguments throw here.
     */
    private fun payload(call: MethodCall): JSONObject = JSONObject(call.arguments.toString())

    /**
     * Throws with the app id when no instance is registered for it, so the handler stops before
     * doing any work.
     */
    private fun instanceFor(accountMeta: AccountMeta): SdkInstance =
        InstanceRegistry.getInstance(accountMeta.appId) ?: throw IllegalStateException("Instance not found: ${accountMeta.appId}")

    companion object {

        // Dart must open a channel with this exact name for its calls to reach onMethodCall.
        const val CHANNEL_NAME = "com.moengage/core"

        // Method names as Dart sends them; onMethodCall matches them exactly.
        const val METHOD_INITIALISE = "initialise"
        const val METHOD_APP_STATUS = "setAppStatus"
        const val METHOD_OPT_OUT = "optOutData"
        const val METHOD_PUSH_TOKEN = "passPushToken"
        const val METHOD_PUSH_PAYLOAD = "passPushPayload"
        const val METHOD_TRACK_EVENT = "trackEvent"
        const val METHOD_USER_ATTRIBUTE = "setUserAttribute"
        const val METHOD_ALIAS = "setAlias"
        const val METHOD_ENABLE_SDK = "enableSdk"
        const val METHOD_DISABLE_SDK = "disableSdk"
        const val METHOD_ENABLE_DATA_TRACKING = "enableDataTracking"
        const val METHOD_DISABLE_DATA_TRACKING = "disableDataTracking"
        const val METHOD_DELETE_USER = "deleteUser"
        const val METHOD_NOTIFICATION_CHANNEL = "setupNotificationChannel"
        const val METHOD_PUSH_PERMISSION = "requestPushPermission"
        const val METHOD_NAVIGATE_TO_SETTINGS = "navigateToSettings"

        // Attribute name that setUserAttribute routes to setUniqueId instead of a project
        // attribute.
        private const val UNIQUE_ID = "USER_ATTRIBUTE_UNIQUE_ID"

        /** The plugins attached to an engine, in the order they attached. */
        private val attached = mutableListOf<CorePlugin>()

        /** The channel of the attached engine, null while no engine is attached. */
        @JvmStatic
        var channel: MethodChannel? = null
    }
}
