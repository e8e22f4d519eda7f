/*
 * Bundles many unrelated deferred actions into one Runnable. A constructor stores an integer task
 * type and four untyped argument slots. run switches on the type, casts each slot to the type that
 * branch expects, and calls into it on the calling thread. The actions cover WorkManager
 * rescheduling, push token and payload handling, in-app campaign state, Flutter channel replies,
 * Firebase plugin calls, WebView and camera callback forwarding, transport event scheduling and
 * card data delivery. The four convenience constructors fix the type code and put their arguments
 * in the slots that run reads. A type whose slots hold the wrong types only fails when run
 * executes.
 */
package app.tasks2

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.work.impl.WorkDatabase
import app.config.CampaignMeta
import app.capture.CaptureHolder
import cards.model.Card
import cards.model.CardData
import app.cards2.CardManager
import app.cards2.CardSyncManager
import app.campaignstate.StateUpdateTask
import app.channel.MainThreadResult
import app.crash.CrashReporter
import app.events.EventDataBuilder
import app.files.FileUtils
import app.functions.ContextUtils
import app.functions.PlatformFactory
import app.inapp.ComponentRegistry as CampaignRepositoryHolder
import app.inapp.ConfigurationChangeHandler as CardExpiryChecker
import app.inapp.InAppControllerStateLog
import app.inapp.ViewHandler
import app.inapp.InAppStateManager
import app.inapp.removeProcessingNudgeFromCache
import app.inapp.createSessionTerminationTask
import app.inapp.TestSessionStartLog
import session.meta.LifecycleEvent
import session.meta.CampaignStateUpdateType as SessionData
import session.meta.SessionEventType
import session.meta.SessionTerminationMeta
import inapp.view.InAppViewUtils
import logging.Logger2
import app.logging.LazySwitchSupplier
import app.model.ModelManager
import app.model.PredictionTaskType
import app.model.PushPayloadProcessor
import app.options.ConfigSource
import push.parser.BundleParser as NotificationParser
import scanner.DeliveryLogger
import app.prediction.PredictionEngine
import app.prediction.PredictionModelHelper
import app.prediction.PredictionStore
import moengage.logging.FcmControllerLogMessage
import moengage.logging.NotificationData
import app.pushbase.log.GeneralLogSupplier
import app.pushbase.log.PushHelperLogSupplier
import app.pushbase.log.PushTracker2
import app.pushbase.log.PushTrackingState
import registry.InAppRegistry as CampaignRegistry
import campaigndata.RequestHolder
import app.runner.CampaignEvaluator
import app.context.AppContext
import app.model.ConsentStatus as CampaignContext
import core.model.SdkInstance
import app.session.EventTracker
import pushhelper.PushHelper
import app.settings.ConfigHolder
import app.startup.tasks.DeviceIdProvider
import app.storage.StoreHolder
import kotlinx.serialization.json.JsonObject
import app.model.CampaignData as CardTemplate
import inapp.attributes.TestInAppCampaignData
import inapp.attributes.TestInAppMeta
import app.transport.EventRecord
import app.transport.TransportContext
import app.transport.backends.TransportBackendImpl
import app.transport.callback.TaskCompletionListener
import app.transport.scheduling.EventScheduler
import app.tasks2.WorkScheduler
import sdk.startup.ResultCallback
import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.model.WorkGenerationalId
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.huawei.hms.flutter.push.utils.Utils
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import java.util.Collections
import java.util.Locale
import kotlin.jvm.functions.Function0
import org.json.JSONObject

// Runs one of several deferred actions; taskType selects the action and the four args carry its inputs.
class DeferredTask : Runnable {
    /**
     * Values 0 through 27 each have their own branch in run, and any other value falls through to
     * the card-data branch; the card constructor relies on this by using 28.
     */
    @JvmField val taskType: Int
    /**
     * The required type of each slot depends on taskType, and run casts without checking, so a
     * mismatched or null value fails only when run executes.
     */
    @JvmField val firstArg: Any?
    @JvmField val secondArg: Any?
    @JvmField val thirdArg: Any?
    @JvmField val fourthArg: Any?

    constructor(taskType: Int, firstArg: Any?, secondArg: Any?, thirdArg: Any?, fourthArg: Any?): super() {
        // Stores the values unchanged and checks nothing, so the caller must place each argument
        // in the slot the chosen branch reads.
        this.taskType = taskType
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.fourthArg = fourthArg
    }

    /**
     * Sets taskType to 28, which has no branch of its own, so run ends in the else branch; the
     * slots are ordered cards, callback, manager, attributes because that branch reads them in
     * that order.
     */
    constructor(callback: ResultCallback, cardManager: CardManager, cards: List<*>, attributes: Map<*, *>): super() {
        this.taskType = 28
        this.firstArg = cards
        this.secondArg = callback
        this.thirdArg = cardManager
        this.fourthArg = attributes
    }

    /**
     * Selects branch 4 and puts the completer last, where run expects it; the empty map in the
     * third slot is never read by that branch.
     */
    constructor(holder: StoreHolder, source: ConfigSource, completer: CallbackToFutureAdapter.Completer<*>): super() {
        this.taskType = 4
        this.firstArg = holder
        this.secondArg = source
        this.thirdArg = Collections.EMPTY_MAP
        this.fourthArg = completer
    }

    /**
     * Same slot layout as the StoreHolder constructor, but it selects branch 6, which updates a
     * ConfigHolder instead.
     */
    constructor(holder: ConfigHolder, source: ConfigSource, completer: CallbackToFutureAdapter.Completer<*>): super() {
        this.taskType = 6
        this.firstArg = holder
        this.secondArg = source
        this.thirdArg = Collections.EMPTY_MAP
        this.fourthArg = completer
    }

    /**
     * Selects branch 15 and stores rollouts first; that branch passes them back out in the order
     * metadata, session id, keys, rollouts.
     */
    constructor(metadata: UserMetadata, sessionId: String, keys: Map<*, *>, rollouts: List<*>): super() {
        this.taskType = 15
        this.firstArg = rollouts
        this.secondArg = metadata
        this.thirdArg = sessionId
        this.fourthArg = keys
    }

    /**
     * Runs the chosen action synchronously; only some branches catch errors, so a failed cast or
     * an uncaught call failure escapes run.
     */
    override fun run() {
        when (this.taskType) {
            // Every scheduler cancels the work spec id from the generational id before the same
            // scheduler list schedules again from the configuration and database, so the
            // cancellations are done before rescheduling starts.
            0 -> {
                val list = this.firstArg as List<*>
                for (step in list as List<Scheduler>) {
                    step.cancel((this.secondArg as WorkGenerationalId).workSpecId)
                }
                Schedulers.schedule(this.thirdArg as Configuration, this.fourthArg as WorkDatabase, list as List<Scheduler>)
            }
            1 -> {
                val notification = this.firstArg as NotificationData
                val token = this.secondArg as String
                val context = this.thirdArg as Context
                val source = this.fourthArg as String
                try {
                    // The token is passed on only when the push module is enabled for the
                    // instance, the remote config has the app enabled and the token has
                    // non-whitespace text; a token of "  " is dropped without a log entry.
                    if (PushHelper.isModuleEnabled(notification.sdkInstance) && notification.sdkInstance.remoteConfig.isAppEnabled && !token.isBlank()) {
                        notification.processToken(context, token, source)
                    }
                } catch (error: Throwable) {
                    // Any failure, including one thrown by the checks above, is logged through the
                    // notification's SDK logger and does not escape run.
                    Logger2.log(notification.sdkInstance.logger, 1, error, null, FcmControllerLogMessage(notification, 0), 4)
                }
            }
            2 -> {
                // Forwards the channel result and the three strings to Utils.b in their stored
                // slot order.
                Utils.b(this.firstArg as MethodChannel.Result, this.secondArg as String, this.thirdArg as String, this.fourthArg as String)
            }
            3 -> {
                // Gets the tracker for the SDK instance, then passes it the context, the string
                // from the third slot and the sync manager.
                val tracker = FileUtils.getTracker(this.firstArg as SdkInstance)
                val syncManager = this.fourthArg as CardSyncManager
                tracker.track(this.secondArg as Context, this.thirdArg as String, syncManager)
            }
            4 -> {
                val source = this.secondArg as ConfigSource
                val map = Collections.EMPTY_MAP
                val completer = this.fourthArg as CallbackToFutureAdapter.Completer<Any?>
                val holder = this.firstArg as StoreHolder
                // The future completes with null only after the delegate update returns; only a
                // RuntimeException is routed to the completer, and other throwables leave run.
                try {
                    holder.delegate.update(source)
                    completer.set(null)
                } catch (error: RuntimeException) {
                    completer.setException(error)
                }
            }
            // Logs through a lazily built supplier, serializes the card data with the string from
            // the fourth slot, and returns the JSON text as the channel's success value.
            5 -> {
                val lazyLogger: Lazy<*> = Logger2.lazyInstance
                val builder = this.secondArg as EventDataBuilder
                val cardData = this.thirdArg as CardData
                PlatformFactory.log(0, null, null, LazySwitchSupplier(5, builder, cardData), 7)
                val json = JSONObjectInstrumentation.toString(EventDataBuilder.buildJson(cardData, this.fourthArg as String))
                (this.firstArg as MethodChannel.Result).success(json)
            }
            // Same as branch 4, except the holder is a ConfigHolder.
            6 -> {
                val source = this.secondArg as ConfigSource
                val map = Collections.EMPTY_MAP
                val completer = this.fourthArg as CallbackToFutureAdapter.Completer<Any?>
                val holder = this.firstArg as ConfigHolder
                try {
                    holder.delegate.update(source)
                    completer.set(null)
                } catch (error: RuntimeException) {
                    completer.setException(error)
                }
            }
            // Evaluates with the context and campaign context, always passing false as the third
            // argument and the fourth slot as the function argument.
            7 -> {
                (this.firstArg as CampaignEvaluator).evaluate(this.secondArg as Context, this.thirdArg as CampaignContext, false, this.fourthArg as Function0<*>)
            }
            8 -> {
                val pendingResult = (this.firstArg as DeliveryLogger).pendingResult
                // The error is sent only while the logger still holds a pending result; otherwise
                // nothing happens. The fourth slot becomes the error details and may be null.
                if (pendingResult != null) {
                    pendingResult.error(this.secondArg as String, this.thirdArg as String, this.fourthArg)
                }
            }
            9 -> {
                val viewData = this.firstArg as JSONObject
                val buttonText = this.secondArg as String
                val engine = this.thirdArg as PredictionEngine
                val pathId = this.fourthArg as String
                // The whole prediction is skipped while the crash reporter has PredictionEngine
                // disabled.
                if (!CrashReporter.isDisabled(PredictionEngine::class.java)) {
                    try {
                        try {
                            // A null device identifier throws here, and the inner catch swallows
                            // it, so that run makes no prediction.
                            val identifier = DeviceIdProvider.getIdentifier(AppContext.getContext()) ?: throw NullPointerException("null cannot be cast to non-null type java.lang.String")
                            // Lowercasing uses the default locale, so locales with special case
                            // rules can normalize the same identifier differently.
                            val normalizedId = identifier.lowercase(Locale.getDefault())
                            val features = PredictionModelHelper.extractFeatures(normalizedId, viewData)
                            val textInput = PredictionModelHelper.buildTextInput(buttonText, engine.screenName, normalizedId)
                            // Without features there is no model call and nothing is stored.
                            if (features != null) {
                                val predictions = ModelManager.predict(PredictionTaskType.MTML_APP_EVENT_PREDICTION, arrayOf(features), arrayOf(textInput))
                                if (predictions != null) {
                                    // Only the first label is read, because one feature row and
                                    // one text input were sent.
                                    val label = predictions[0]
                                    // The label is stored for the path id even when it is "other",
                                    // and only the follow-up processing is skipped. For example, a
                                    // label of "other" is saved under pathId and the branch ends.
                                    PredictionStore.save(pathId, label)
                                    if (label != "other") {
                                        val processedViews = PredictionEngine.processedViews
                                        PredictionModelHelper.processPrediction(label, buttonText, features)
                                    }
                                }
                            }
                        } catch (ignored: Exception) {
                            // prediction failures are ignored
                        }
                    } catch (error: Throwable) {
                        // Exceptions stop at the inner catch, so only other Throwables, such as
                        // Errors, reach the crash reporter.
                        CrashReporter.report(PredictionEngine::class.java, error)
                    }
                }
            }
            // Forwards the error code, the message and the optional details to the wrapped
            // delegate result.
            10 -> {
                (this.firstArg as MainThreadResult).delegate.error(this.secondArg as String, this.thirdArg as String, this.fourthArg)
            }
            11 -> {
                val companion = CampaignRepositoryHolder
                // Looks up the in-app controller for the SDK instance; all later logging and
                // session calls go through that controller's instance.
                val controller = CampaignRepositoryHolder.getController(this.firstArg as SdkInstance)
                val context = this.secondArg as Context
                val campaignData = this.thirdArg as TestInAppCampaignData
                val attributes = this.fourthArg as JsonObject
                val campaignId = campaignData.campaignId
                // The test meta records the current time, the campaign id and test version from
                // the campaign data, and the attributes from the fourth slot.
                val currentTimeMillis = System.currentTimeMillis()
                val version = campaignData.testInAppVersion
                val testMeta = TestInAppMeta(currentTimeMillis, campaignId, version, attributes)
                val sdkInstance = controller.sdkInstance
                Logger2.log(sdkInstance.logger, 0, null, null, TestSessionStartLog(controller, testMeta, 0), 7)
                val storedMeta = CampaignRepositoryHolder.getLocalRepository(context, sdkInstance).getTestInAppMeta()
                // When no test meta is stored, a new test session starts immediately with the new
                // meta.
                if (storedMeta == null) {
                    Logger2.log(sdkInstance.logger, 0, null, null, InAppControllerStateLog(controller, 1), 7)
                    controller.startTestSession(context, testMeta)
                } else {
                    // When an earlier test meta is stored, the controller keeps the new meta and a
                    // termination task for the stored meta goes to the instance's task handler
                    // with NEW_SESSION_STARTED; this branch does not start the new session itself.
                    controller.sessionCampaign = testMeta
                    Logger2.log(sdkInstance.logger, 0, null, null, InAppControllerStateLog(controller, 2), 7)
                    val jobScheduler = sdkInstance.taskHandler
                    val eventType = SessionEventType.NEW_SESSION_STARTED
                    jobScheduler.submit(createSessionTerminationTask(context, sdkInstance, SessionTerminationMeta(eventType, storedMeta)))
                }
            }
            12 -> {
                val context = this.firstArg as Context
                val sdkInstance = this.secondArg as SdkInstance
                val sessionData = this.thirdArg as SessionData
                // The fourth slot holds the campaign id string directly, and the StateUpdateTask
                // below runs inline, so the update finishes before this task returns.
                val identifier = this.fourthArg as String
                // Branch 12 updates the state of a shown campaign. Branch 13 does the same for a
                // self-handled one and takes the campaign id from its campaign data.
                StateUpdateTask(12, context, sdkInstance, sessionData, identifier).run()
            }
            13 -> {
                // The campaign data must be a CampaignData, or the cast throws before any update
                // starts.
                val identifier = ((this.fourthArg as RequestHolder).campaignData as CardTemplate).campaignId
                val context = this.firstArg as Context
                val sdkInstance = this.secondArg as SdkInstance
                val sessionData = this.thirdArg as SessionData
                // Also runs inline, with type 13 passed to StateUpdateTask.
                StateUpdateTask(13, context, sdkInstance, sessionData, identifier).run()
            }
            14 -> {
                val request = this.firstArg as ViewHandler
                val context = this.secondArg as Context
                val campaign = this.thirdArg as CampaignMeta
                val source = this.fourthArg as String
                // The in-app activity is closed first, for every display type.
                InAppViewUtils.closeInAppActivity(context, request.sdkInstance)
                // Non-intrusive campaigns free their nudge position and notify the checker. All
                // other types clear the in-app visibility and the checker's pending state.
                if (campaign.templateType == "NON_INTRUSIVE") {
                    // Removes the campaign from the processing nudge cache, keyed with the source
                    // string from the fourth slot.
                    removeProcessingNudgeFromCache(request.sdkInstance, campaign, source)
                    // Creates the shared checker lazily with double-checked locking on its class;
                    // the assignment inside the lock writes back whichever instance it found or
                    // made.
                    var checker = CardExpiryChecker.instance
                    if (checker == null) {
                        synchronized(CardExpiryChecker::class.java) {
                            checker = CardExpiryChecker.instance
                            if (checker == null) {
                                checker = CardExpiryChecker(0)
                            }
                            CardExpiryChecker.instance = checker
                        }
                    }
                    checker!!.onCampaignDismissed(campaign)
                } else {
                    val stateManager = InAppStateManager
                    InAppStateManager.updateInAppVisibility(false)
                    // Same lazy creation as on the non-intrusive path.
                    var checker = CardExpiryChecker.instance
                    if (checker == null) {
                        synchronized(CardExpiryChecker::class.java) {
                            checker = CardExpiryChecker.instance
                            if (checker == null) {
                                checker = CardExpiryChecker(0)
                            }
                            CardExpiryChecker.instance = checker
                        }
                    }
                    checker!!.clearPendingState()
                }
                // After either path, the campaign is removed by id from the registry's current
                // views, and then the controller is given the DISMISS lifecycle event for it.
                CampaignRegistry.currentViews.remove(campaign.campaignId)
                CampaignRepositoryHolder.getController(request.sdkInstance).showInAppForConfig(campaign, LifecycleEvent.DISMISS)
            }
            15 -> {
                UserMetadata.c(this.secondArg as UserMetadata, this.thirdArg as String, this.fourthArg as Map<*,*>, this.firstArg as List<*>)
            }
            16 -> {
                val context = this.firstArg as Context
                val sdkInstance = this.secondArg as SdkInstance
                val payload = this.thirdArg as Bundle
                try {
                    try {
                        // A parse or processing failure is logged here and does not stop tracking,
                        // so the payload is still tracked on the next line.
                        PushPayloadProcessor.process(context, sdkInstance, NotificationParser(sdkInstance, 2).parse(payload))
                    } catch (e: Throwable) {
                        Logger2.log(sdkInstance.logger, 1, e, null, GeneralLogSupplier(5), 4)
                    }
                    PushTracker2.getInstance(context, sdkInstance).track(payload)
                } catch (e: Throwable) {
                    // Reached when tracking or the inner logging throws; the tracking state from
                    // the fourth slot feeds the log message.
                    val logger = sdkInstance.logger
                    val trackingState = this.fourthArg as PushTrackingState
                    Logger2.log(logger, 1, e, null, PushHelperLogSupplier(trackingState, 9), 4)
                }
            }
            // Branches 17 to 19 forward their slots unchanged to static members of the Flutter
            // Firebase plugins, with the TaskCompletionSource from the fourth slot passed last.
            17 -> {
                val completionSource = this.fourthArg as TaskCompletionSource<*>
                FlutterFirebaseAnalyticsPlugin.p(this.firstArg as FlutterFirebaseAnalyticsPlugin, this.secondArg as String, this.thirdArg as String, completionSource)
            }
            18 -> {
                val completionSource = this.fourthArg as TaskCompletionSource<*>
                FlutterFirebaseCorePlugin.k(this.firstArg as FlutterFirebaseCorePlugin, this.secondArg as GeneratedAndroidFirebaseCore.CoreFirebaseOptions, this.thirdArg as String, completionSource)
            }
            19 -> {
                // This branch also passes the Handler from the third slot, between the map and the
                // completion source.
                val handler = this.thirdArg as Handler
                val completionSource = this.fourthArg as TaskCompletionSource<*>
                FlutterFirebaseCrashlyticsPlugin.i(this.firstArg as FlutterFirebaseCrashlyticsPlugin, this.secondArg as Map<*,*>, handler, completionSource)
            }
            // Branches 20 to 23 forward the WebView client, the WebView and the two remaining
            // slots to static members of WebViewClientImpl in stored order; the slot types differ
            // per branch.
            20 -> {
                WebViewClientProxyApi.WebViewClientImpl.b(this.firstArg as WebViewClientProxyApi.WebViewClientImpl, this.secondArg as WebView, this.thirdArg as Message, this.fourthArg as Message)
            }
            21 -> {
                WebViewClientProxyApi.WebViewClientImpl.n(this.firstArg as WebViewClientProxyApi.WebViewClientImpl, this.secondArg as WebView, this.thirdArg as SslErrorHandler, this.fourthArg as SslError)
            }
            22 -> {
                WebViewClientProxyApi.WebViewClientImpl.i(this.firstArg as WebViewClientProxyApi.WebViewClientImpl, this.secondArg as WebView, this.thirdArg as WebResourceRequest, this.fourthArg as WebResourceError)
            }
            23 -> {
                WebViewClientProxyApi.WebViewClientImpl.k(this.firstArg as WebViewClientProxyApi.WebViewClientImpl, this.secondArg as WebView, this.thirdArg as WebResourceRequest, this.fourthArg as WebResourceResponse)
            }
            // Branches 24 to 26 cast the holder's callback to a CaptureCallback and replay one
            // camera event on it (completed, progressed or failed), with the session and request
            // in slots two and three.
            24 -> {
                ((this.firstArg as CaptureHolder).callback as CameraCaptureSession.CaptureCallback).onCaptureCompleted(this.secondArg as CameraCaptureSession, this.thirdArg as CaptureRequest, this.fourthArg as TotalCaptureResult)
            }
            25 -> {
                ((this.firstArg as CaptureHolder).callback as CameraCaptureSession.CaptureCallback).onCaptureProgressed(this.secondArg as CameraCaptureSession, this.thirdArg as CaptureRequest, this.fourthArg as CaptureResult)
            }
            26 -> {
                ((this.firstArg as CaptureHolder).callback as CameraCaptureSession.CaptureCallback).onCaptureFailed(this.secondArg as CameraCaptureSession, this.thirdArg as CaptureRequest, this.fourthArg as CaptureFailure)
            }
            27 -> {
                val transportContext = this.secondArg as TransportContext
                val backendName = transportContext.backendName
                val listener = this.thirdArg as TaskCompletionListener
                val event = this.fourthArg as EventRecord
                val scheduler = this.firstArg as EventScheduler
                val logger = EventScheduler.LOGGER
                try {
                    // An unregistered backend name is reported to the listener as an
                    // IllegalArgumentException and is not thrown.
                    val backend = scheduler.backendRegistry.get(backendName)
                    if (backend == null) {
                        val message = "Transport backend '" + backendName + "' is not registered"
                        logger.warning(message)
                        listener.onComplete(IllegalArgumentException(message))
                    } else {
                        // The backend decorates the event before the callback built with code 16
                        // runs under the scheduler's guard.
                        val decorated = (backend as TransportBackendImpl).decorate(event)
                        val guard = scheduler.guard
                        val callback = ResultCallback(scheduler, transportContext, decorated, 16)
                        (guard as WorkScheduler).runGuarded(callback)
                        // Success is reported as null only after the guarded call returns.
                        listener.onComplete(null)
                    }
                } catch (error: Exception) {
                    // Any exception from the lookup, the decoration or the guarded call is logged
                    // by its message and passed to the listener.
                    logger.warning("Error scheduling event " + error.message)
                    listener.onComplete(error)
                }
            }
            else -> {
                // Default branch, taken by the card constructor's 28 and any other unlisted type:
                // the account meta comes from the card manager's SDK instance, and the cards and
                // attributes are wrapped in CardData for the callback.
                val accountMeta = ContextUtils.getAccountMeta((this.thirdArg as CardManager).sdkInstance)
                val cards = this.firstArg as List<Card>
                val attributes = this.fourthArg as Map<String, Map<String?, String?>?>
                val cardData = CardData(accountMeta, cards, attributes)
                (this.secondArg as ResultCallback).onResult(cardData)
            }
        }
    }
}
