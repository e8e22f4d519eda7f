/*
 * Runs one deferred action, chosen by the integer kind, using the three untyped fields as that
 * action's inputs; each branch casts the fields to the types it needs. Kinds 0 through 7 and 20
 * through 24 carry their own steps: self-handled in-app campaign requests, test and triggered
 * campaigns, key-value export to a Flutter result, building an HTML in-app view, loader entry
 * updates, view transitions and push payload handling. Kind 8 and kinds 9 through 19, 25 through
 * 28 and every other value only forward the fields to a static method of another class. No state
 * is kept beyond the four constructor fields.
 */
package app.inapp

import inapp.SelfHandledCallback
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.B0_2
import androidx.fragment.app.G0_2
import androidx.fragment.app.L_2
import androidx.fragment.app.f_2
import androidx.fragment.app.m_2
import app.functions.ContextUtils
import app.jobs.Job
import app.pushbase.log.BundleParserLogMessage
import app.pushbase.log.NotificationHandlerLogSupplier
import app.pushbase.log.PushHelper
import app.pushbase.log.PushInstanceProvider
import app.pushbase.log.PushLogMessage
import app.pushbase.log.PushNotificationHandler
import app.sdk.core.CoreInstanceProvider
import app.sdk.core.DeviceAttributeHandler
import app.sdk.core.InstanceRegistry
import campaign.EvaluationFailure
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.moengage.pushbase.activities.PushClickDialogTracker
import com.newrelic.agent.android.activity.NamedActivity
import com.newrelic.agent.android.harvest.HarvestTimer
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.newrelic.agent.android.measurement.MeasurementEngine
import com.newrelic.agent.android.measurement.MeasurementPool
import com.newrelic.agent.android.sessionReplay.viewMapper.ComposeImageThingy
import com.newrelic.agent.android.sessionReplay.viewMapper.SessionReplayImageViewThingy
import config.LogConfig
import core.data.CampaignData
import core.data.KeyValueStore
import logging.Logger2 as Logger
import core.messages.FormattedLogMessage
import core.model.SdkInstance
import core.reporting.ReportsManager
import core.reporting.SyncTrigger
import core.status.SdkStatus
import core.storage.PreferenceStore
import flutter.bridge.FlutterResultHandler
import inapp.attributes.TestInAppCampaignData
import inapp.tasks.InAppTaskRunnable
import inapp.view.InAppViewEngine
import inapp.view.ViewEngineLogMessage
import inapp.webview.HtmlJavaScriptInterface
import inapp.webview.InAppWebView
import inapp.webview.WebViewController as InAppWebViewClient
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthUser
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import loader.LoadCallback
import loader.LoadRequest
import loader.LoadState
import org.json.JSONObject
import plugin.bridge.BridgeLogMessage
import plugin.bridge.BridgeStaticLogMessage
import plugin.core.PluginLogger
import plugin.json.PayloadDecoder
import plugin.model.AccountPayload
import plugin.payload.JsonPayload
import push.listeners.CampaignEventListener
import push.model.NotificationData
import push.model.TemplateData
import push.parser.BundleParser
import push.tracking.EventTracker
import remoteconfig.listener.ParameterListener
import session.meta.CampaignDeliveryStatus
import util.data.CampaignEvent

/**
 * Runs one of several deferred actions, chosen by [kind], on the three stored arguments.
 */
class DispatchTask(
    @JvmField val receiver: Any?,
    @JvmField val value: Any?,
    @JvmField val payload: Any?,
    @JvmField val kind: Int,
) : Runnable {

    /**
     * Secondary constructor for callers that pass the value before the context; it stores the
     * context as receiver, so the branches that read receiver as a Context work the same for
     * either constructor.
     */
    constructor(
        value: Any?,
        context: Context,
        payload: Any?,
        kind: Int,
    ) : this(context, value, payload, kind)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any kind without its own branch, including negative values and values above 28, falls to
        // the final else branch, so a wrong kind fails there with a cast error rather than being
        // ignored.
        when (kind) {
            0 -> {
                // These casts sit outside the try, so a receiver, value or payload of the wrong
                // type throws from run and never reaches the callback's failure path.
                val context = receiver as Context
                val inAppController = value as InAppController
                val callback = payload as SelfHandledCallback
                try {
                    val sdkInstance = inAppController.sdkInstance
                    val syncState = inAppController.syncState
                    // Checks run in a fixed order: module enabled, then meta sync result, then
                    // whether meta sync has finished; each failing check answers the callback and
                    // returns before any job is submitted.
                    val isModuleEnabled =
                        InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance).isModuleEnabled()
                    if (!isModuleEnabled) {
                        sdkInstance.logger.log(message = InAppControllerMessage(inAppController, 21))
                        InAppCallbackNotifier.notifyFailure(callback, Throwable("Module disabled"), sdkInstance)
                        return
                    }
                    val isMetaSyncCompleted = syncState.isMetaSyncCompleted
                    // A sync that has finished but did not succeed is a hard failure; a sync still
                    // running is handled by the next block instead.
                    if (isMetaSyncCompleted && !syncState.isMetaSyncSuccessful) {
                        sdkInstance.logger.log(message = InAppControllerMessage(inAppController, 23))
                        InAppCallbackNotifier.notifyFailure(
                            callback,
                            Throwable("Meta Sync has been failed"),
                            sdkInstance,
                        )
                        return
                    }
                    if (!isMetaSyncCompleted) {
                        // Sync still running: answer any earlier waiting callback and keep this one for later.
                        sdkInstance.logger.log(message = InAppControllerMessage(inAppController, 24))
                        // Only one callback can wait at a time: an earlier waiting callback is
                        // answered with an empty campaign list before this one takes its place, so
                        // no earlier caller is left without an answer.
                        val pendingCallback =
                            InAppCacheManager.getCacheForInstance(sdkInstance).pendingSelfHandledCallback
                        if (pendingCallback != null) {
                            InAppCallbackNotifier.notifyCampaigns(sdkInstance, emptyList(), null, pendingCallback)
                        }
                        // The flag and the stored callback together mark that a request must be
                        // replayed once meta sync completes.
                        inAppController.hasPendingSelfHandledRequest = true
                        InAppInstanceProvider.getCacheForInstance(sdkInstance).pendingSelfHandledCallback = callback
                        sdkInstance.logger.log(message = InAppControllerMessage(inAppController, 25))
                        return
                    }
                    val taskHandler = sdkInstance.taskHandler
                    val appContext = ContextUtils.getAppContext(context)
                    // Only when meta sync has finished and succeeded is the fetch handed to the
                    // task handler as a job; the application context is used so the job does not
                    // hold the caller's context.
                    val task = InAppTaskRunnable(appContext, sdkInstance, callback, 26)
                    taskHandler.submit(Job("INAPP_GET_SELF_HANDLED_CAMPAIGNS_TASK", true, task))
                    return
                } catch (t: Throwable) {
                    inAppController.sdkInstance.logger.log(message = InAppControllerMessage(inAppController, 26))
                    InAppCallbackNotifier.notifyFailure(callback, t, inAppController.sdkInstance)
                }
            }

            1 -> {
                // Only the campaign id is taken from the test data; the show runs later as a job
                // on the SDK's task handler.
                val sdkInstance = (value as TestInAppController).sdkInstance
                val campaignId = (payload as TestInAppCampaignData).campaignId
                val context = receiver as Context
                val taskHandler = sdkInstance.taskHandler
                val task = InAppTaskRunnable(context, sdkInstance, campaignId, 24)
                taskHandler.submit(Job("INAPP_SHOW_TEST_INAPP_TASK", true, task))
            }

            2 -> {
                // The casts happen outside the try, so only errors raised while logging delivery
                // are caught below.
                val failureType = receiver as EvaluationFailure
                val triggeredInAppHandler = value as TriggeredInAppHandler
                val sdkInstance = triggeredInAppHandler.sdkInstance
                val triggerEvents = payload as Set<*>
                try {
                    // Only an expired secondary path records a delivery failure for the campaigns
                    // tied to the trigger events; every other failure type is just logged.
                    when (failureType) {
                        EvaluationFailure.SECONDARY_PATH_TIME_EXPIRED -> {
                            InAppInstanceProvider.getDeliveryLoggerForInstance(sdkInstance).logCampaignFailure(
                                triggeredInAppHandler.getCampaigns(triggerEvents),
                                CampaignDeliveryStatus.TRIGGERED_CONDITION_SECONDARY_PATH_EXPIRED,
                            )
                            // The campaign context is cleared from the delivery logger only after
                            // the failure has been logged for it.
                            InAppInstanceProvider.getDeliveryLoggerForInstance(sdkInstance)
                                .clearCampaign(triggeredInAppHandler.campaignContext)
                        }

                        else -> sdkInstance.logger.log(message = TriggeredInAppMessage(triggeredInAppHandler, 15))
                    }
                } catch (t: Throwable) {
                    // Failures here are logged with a level argument and the throwable and are not
                    // rethrown.
                    sdkInstance.logger.log(1, t, message = TriggeredInAppMessage(triggeredInAppHandler, 16))
                }
            }

            3 -> {
                val listener = value as FlutterResultHandler
                val context = receiver as Context
                val jsonPayload = payload as JsonPayload
                try {
                    PluginLogger.getLogger().log(message = BridgeLogMessage(1, jsonPayload))
                    // The account payload is decoded only to find the app id, which selects the
                    // SDK instance whose stored key-value pairs are returned.
                    val appId = PayloadDecoder.decode(AccountPayload.serializer(), jsonPayload).accountMeta.appId
                    val sdkInstance = InstanceRegistry.getInstanceForAppId(appId)
                    // When no instance is registered for the app id, the map stays null and the
                    // Flutter result receives null, not an empty object.
                    val map = if (sdkInstance != null) {
                        (CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                            .localRepository.keyValueStore as KeyValueStore).getAll()
                    } else {
                        null
                    }
                    // Each stored pair becomes a property of one JSON object, which is sent as a
                    // string; for example a store holding a=1 yields {"a":1}.
                    val result = if (map != null) JSONObjectInstrumentation.toString(JSONObject(map)) else null
                    listener.result.success(result)
                } catch (t: Throwable) {
                    // On a decode or storage error the failure is logged here and no success
                    // result is sent.
                    PluginLogger.getLogger().log(1, t, message = BridgeStaticLogMessage.DATA_FETCH_FAILED)
                }
            }

            4 -> {
                val assetPath = value as String
                val container: ViewGroup = payload as RelativeLayout
                val viewEngine = receiver as InAppViewEngine
                val campaignPayload = viewEngine.payload
                val sdkInstance = viewEngine.sdkInstance
                try {
                    sdkInstance.logger.log(message = ViewEngineLogMessage(viewEngine, 2))
                    // The web view is built on the current activity, so a view engine run with no
                    // tracked activity fails into the catch below.
                    val activity = ActivityTracker.getCurrentActivity()
                    val webView = InAppWebView(activity)
                    webView.id = View.generateViewId()
                    val settings = webView.settings
                    // JavaScript, DOM storage and file access are enabled so the campaign HTML can
                    // run its scripts and load assets relative to the base URL below.
                    settings.javaScriptEnabled = true
                    settings.useWideViewPort = true
                    settings.loadWithOverviewMode = true
                    settings.displayZoomControls = false
                    settings.domStorageEnabled = true
                    settings.allowFileAccess = true
                    // A value of -1 for both width and height is MATCH_PARENT, so the web view
                    // fills the container.
                    val params = RelativeLayout.LayoutParams(-1, -1)
                    webView.webViewClient = InAppWebViewClient(campaignPayload)
                    val currentActivity = ActivityTracker.getCurrentActivity()
                    val inAppView = viewEngine.inAppView
                    // The interface object gets the activity, campaign payload, in-app view and
                    // SDK instance, and is exposed to the page's scripts under the fixed name
                    // given here.
                    webView.addJavascriptInterface(
                        HtmlJavaScriptInterface(currentActivity, campaignPayload, inAppView, sdkInstance),
                        "moengageInternal",
                    )
                    webView.loadDataWithBaseURL(
                        "file://$assetPath/",
                        campaignPayload.htmlContent,
                        "text/html",
                        "utf-8",
                        null,
                    )
                    val view: View = webView
                    view.layoutParams = params
                    // A color of 0 is fully transparent, so only the HTML's own content is visible
                    // over the container.
                    view.setBackgroundColor(0)
                    InAppInstanceProvider.getCacheForInstance(sdkInstance)
                    container.addView(view)
                } catch (t: Throwable) {
                    // Any failure is logged, reported with the campaign payload and recorded on
                    // the instance cache, so code that reads the cache can see that view creation
                    // failed.
                    Logger.print(1, t, message = ViewEngineLogMessage(viewEngine, 3))
                    InAppErrorHandler.logViewCreationFailure(t, campaignPayload, sdkInstance)
                    InAppInstanceProvider.getCacheForInstance(sdkInstance).hasViewCreationFailed = true
                }
            }

            5 -> {
                // The load state is tagged with the key before the request is checked, so the key
                // is set even when the request has no entry.
                val holder = (receiver as LoadCallback).holder
                val key = value as String
                val loadState = holder.value as LoadState
                loadState.key = key
                val request = payload as LoadRequest
                val entry = request.getEntry()
                val loader = loadState.loader
                // A missing entry leaves the registry unchanged but still triggers an update; a
                // present entry is stored at the request's index, replacing any entry already
                // there, and the loader is marked as having new entries.
                if (entry != null) {
                    val registry = loader.registry
                    val index = request.getIndex()
                    registry.entries.items.put(index, entry)
                    loader.hasNewEntries = true
                }
                loader.update()
            }

            6 -> {
                val container = receiver as ViewGroup
                val effect = payload as f_2
                // The view transition on the container is ended first, and only then is the effect
                // passed on.
                container.endViewTransition(value as View?)
                effect.c.a.c(effect)
            }

            7 -> {
                val controller = payload as m_2
                val inFragment = (receiver as G0_2).c
                val outFragment = (value as G0_2).c
                val isPop = controller.o
                if (isPop) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
            }

            // Forwards the view and rectangle unchanged.
            8 -> B0_2.g(value as View?, payload as Rect)

            // Kinds 9 through 19 and 25 onward unpack the fields into the argument order of one
            // static method and call it; the nullable casts let null fields pass through to that
            // method.
            9 -> CrashlyticsCore.i(
                receiver as CrashlyticsCore?,
                value as Throwable?,
                payload as Map<String, String>?,
            )

            // Here the context is taken from receiver and the session manager from value, the
            // reverse of the order they are passed in.
            10 -> SessionManager.a(value as SessionManager?, receiver as Context?, payload as PerfSession?)

            // Kinds 11, 12 and 13 all pass the transport manager and process state in the same
            // positions and differ only in the metric type.
            11 -> TransportManager.f(
                receiver as TransportManager?,
                value as GaugeMetric?,
                payload as ApplicationProcessState?,
            )

            12 -> TransportManager.c(
                receiver as TransportManager?,
                value as TraceMetric?,
                payload as ApplicationProcessState?,
            )

            13 -> TransportManager.d(
                receiver as TransportManager?,
                value as NetworkRequestMetric?,
                payload as ApplicationProcessState?,
            )

            14 -> {
                val configContainer = payload as ConfigContainer?
                ConfigGetParameterHandler.a(receiver as ParameterListener?, value as String?, configContainer)
            }

            15 -> {
                val harvestTimer = value as HarvestTimer?
                HarvestTimer.a(receiver as HarvestTimer?, harvestTimer, payload as Runnable?)
            }

            16 -> {
                val namedActivity = value as NamedActivity?
                val measurementPool = payload as MeasurementPool?
                MeasurementEngine.a(receiver as MeasurementEngine?, namedActivity, measurementPool)
            }

            17 -> {
                val bitmap = value as Bitmap?
                ComposeImageThingy.a(receiver as ComposeImageThingy?, bitmap, payload as String?)
            }

            18 -> {
                val bitmap = value as Bitmap?
                SessionReplayImageViewThingy.a(receiver as SessionReplayImageViewThingy?, bitmap, payload as String?)
            }

            19 -> {
                val dialogTracker = value as PushClickDialogTracker?
                PushClickDialogTracker.u(receiver as SdkInstance?, dialogTracker, payload as Bundle?)
            }

            20 -> {
                // The handler's SDK instance drives both parsing steps below; the parser is built
                // for that instance.
                val notificationHandler = value as PushNotificationHandler
                notificationHandler.sdkInstance.logger.log(
                    message = NotificationHandlerLogSupplier(notificationHandler, 20),
                )
                val sdkInstance = notificationHandler.sdkInstance
                val bundleParser = BundleParser(sdkInstance, 1)
                val campaignData = payload as CampaignData
                val context = receiver as Context
                val pushPayload = campaignData.payload as Bundle
                try {
                    sdkInstance.logger.log(message = BundleParserLogMessage(bundleParser, 4))
                    // Sync runs only when the payload holds the sync key with a non-null string
                    // that parses as JSON and has a type field; an empty object or one without a
                    // type is ignored.
                    if (pushPayload.containsKey("moe_sync")) {
                        val syncData = pushPayload.getString("moe_sync")
                        if (syncData != null) {
                            val syncJson = JSONObject(syncData)
                            if (syncJson.length() != 0 && syncJson.has("type")) {
                                val syncType = syncJson.getString("type")
                                sdkInstance.logger.log(
                                    message = FormattedLogMessage(25, bundleParser, syncType),
                                )
                                // Only the types config and data start a sync; any other type
                                // string is logged and skipped.
                                if (syncType == "config") {
                                    CoreInstanceProvider.getControllerForInstance(sdkInstance)
                                        .syncConfig(context, 3600000L)
                                } else if (syncType == "data") {
                                    // Data sync is started with the push-notification trigger, and
                                    // the boolean argument is passed as true.
                                    ReportsManager.syncData(
                                        context,
                                        sdkInstance,
                                        SyncTrigger.PUSH_NOTIFICATION_SYNC_DATA,
                                        true,
                                    )
                                }
                            }
                        }
                    }
                } catch (t: Throwable) {
                    // A malformed sync JSON is caught and logged, so the logging flag below is
                    // still applied.
                    sdkInstance.logger.log(1, t, message = BundleParserLogMessage(bundleParser, 5))
                }
                // The flag defaults to the string false when the key is absent, and parseBoolean
                // is true only for a case-insensitive true, so a value such as yes or 1 turns
                // logging off.
                val isLoggingEnabled =
                    java.lang.Boolean.parseBoolean(pushPayload.getString("moe_enable_logs", "false"))
                val parserSdkInstance = bundleParser.sdkInstance
                // The stored flag is written through the context and instance held by the push
                // controller's meta pair, not directly through this task's context; this step sits
                // outside the try, so its errors leave run.
                val instancePair =
                    PushInstanceProvider.getControllerForInstance(context, parserSdkInstance).instanceMeta
                val pairContext = instancePair.first as Context
                val pairSdkInstance = instancePair.second as SdkInstance
                (CoreInstanceProvider.getRepositoryForInstance(pairContext, pairSdkInstance)
                    .localRepository.preferences as PreferenceStore)
                    .sharedPreference.editor.putBoolean("enable_logs", isLoggingEnabled)
                // The log config is replaced only when logging is turned on; turning it off leaves
                // any current config in place.
                if (isLoggingEnabled) {
                    val logConfig = LogConfig(5, true)
                    parserSdkInstance.initConfig.log = logConfig
                }
            }

            21 -> {
                val sdkInstance = (value as PushNotificationHandler).sdkInstance
                EventTracker.logNotificationImpression(receiver as Context, sdkInstance, payload as NotificationData)
            }

            22 -> {
                val sdkInstance = value as SdkInstance
                val bundleParser = BundleParser(sdkInstance, 1)
                val context = receiver as Context
                val intent = payload as Intent
                try {
                    // With the SDK disabled nothing is processed and the intent is left untouched.
                    if (!SdkStatus.isSdkEnabled(sdkInstance)) {
                        sdkInstance.logger.log(message = BundleParserLogMessage(bundleParser, 0))
                    } else {
                        val extras = intent.extras
                        if (extras != null) {
                            bundleParser.processExtras(context, extras)
                            // The listed extras are removed from the intent only after the extras
                            // have been processed, so later readers of this intent do not see
                            // them.
                            intent.removeExtra("moe_template_meta")
                            intent.removeExtra("shownOffline")
                            intent.removeExtra("moe_push_source")
                            intent.removeExtra("from_appOpen")
                            intent.removeExtra("moe_cid_attr")
                        }
                    }
                } catch (t: Throwable) {
                    sdkInstance.logger.log(1, t, message = BundleParserLogMessage(bundleParser, 1))
                }
            }

            23 -> {
                // A LinkedHashSet keeps insertion order, so listeners are called in the order they
                // were added.
                val listeners = receiver as LinkedHashSet<CampaignEventListener>
                val campaignId = value as String
                val templateData = payload as TemplateData
                try {
                    for (listener in listeners) {
                        // The inner try lets one failing listener be logged without stopping the
                        // rest; the outer try catches errors raised by the iteration itself.
                        try {
                            listener.onEvent(CampaignEvent(campaignId, templateData))
                        } catch (t: Throwable) {
                            Logger.print(1, t, message = PushLogMessage(3))
                        }
                    }
                } catch (t: Throwable) {
                    Logger.print(1, t, message = PushLogMessage(3))
                }
            }

            24 -> {
                val activity = receiver as L_2
                val handler = value as DeviceAttributeHandler
                val bundle = payload as Bundle
                // Creates the shared helper once: the null check is repeated inside the class lock
                // so two threads racing here cannot both create one.
                if (PushHelper.instance == null) {
                    synchronized(PushHelper::class.java) {
                        val current = PushHelper.instance
                        PushHelper.instance = current ?: PushHelper()
                    }
                }
                val sdkInstance = handler.sdkInstance
                // The bundle is parsed with the SDK instance of the handler, and the parsed data
                // is passed to the push controller for that instance and activity.
                val notificationData = BundleParser(sdkInstance, 2).parsePayload(bundle)
                PushInstanceProvider.getControllerForInstance(activity, sdkInstance)
                    .handleNotification(notificationData)
            }

            25 -> {
                val taskCompletionSource = payload as TaskCompletionSource<Any?>?
                FlutterFirebaseAnalyticsPlugin.v(
                    receiver as FlutterFirebaseAnalyticsPlugin?,
                    value as String?,
                    taskCompletionSource,
                )
            }

            26 -> {
                val flag = payload as Boolean?
                FlutterFirebaseAuthUser.F(
                    receiver as GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp?,
                    value as GeneratedAndroidFirebaseAuth.Result<Any?>?,
                    flag,
                )
            }

            27 -> {
                val taskCompletionSource = payload as TaskCompletionSource<Any?>?
                FlutterFirebaseCorePlugin.n(
                    receiver as FlutterFirebaseCorePlugin?,
                    value as FirebaseApp?,
                    taskCompletionSource,
                )
            }

            28 -> {
                val taskCompletionSource = payload as TaskCompletionSource<Void?>?
                FlutterFirebaseCrashlyticsPlugin.d(
                    receiver as FlutterFirebaseCrashlyticsPlugin?,
                    value as Map<String?, Any?>?,
                    taskCompletionSource,
                )
            }

            else -> {
                // Here the completion source comes from value and the app from payload, unlike
                // kinds 25, 27 and 28, which take the completion source from payload.
                val taskCompletionSource = value as TaskCompletionSource<Void?>?
                FlutterFirebaseCrashlyticsPlugin.a(
                    receiver as FlutterFirebaseCrashlyticsPlugin?,
                    taskCompletionSource,
                    payload as FirebaseApp?,
                )
            }
        }
    }
}
