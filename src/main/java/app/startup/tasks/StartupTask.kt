/*
 * Runs one of many unrelated startup and background jobs, chosen by the integer given to the
 * constructor, so a single Runnable type can be posted once per job. Most branches follow one
 * pattern: ask CallGuard whether a class or instance is disabled, do the work inside a try, and
 * report any Throwable back to CallGuard for that same class or instance. The jobs read and write
 * static state held elsewhere, such as DataStore's event store, the rule store, SessionTracker's
 * current session, model data in shared preferences and integrity flags. That makes the order
 * tasks run in matter: for example, task 3 swaps out the event store that task 4 reads.
 */
package app.startup.tasks

import android.app.ActivityManager
import android.content.Context
import android.preference.PreferenceManager
import app.functions.PlatformFactory
import app.inapp.CardExpiryChecker
import app.push.AdbUtils
import app.push.AppUtils
import app.push.DataStore
import app.push.EventTask as EventEntry
import app.push.ExecutorHolder
import app.push.FlushMode
import app.push.FlushReason
import app.sdk.core.GeneralLogMessage
import appcontext.AppContext
import applinks.AppLinkInfo
import billing.BillingHelper
import billing.PurchaseReporter
import billing.PurchaseSync
import crash.CrashReporter as CallGuard
import integrity.IntegrityManager
import logging.Logger2 as Logger
import moengage.logging.LogMessageProvider
import models.ModelManager
import parsing.RuleParser
import playback.SessionInfo
import app.core2.SharedInstanceHolder as PluginLogs
import moengage.plugin.LogMessage as PluginMessages
import reports.MemoryInfoCollector
import rules.RulesLoader
import rules.RulesStore
import sampling.IntegrityFlags
import session.SessionTracker
import app.bradeza.Config
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.moengage.plugin.base.cards.internal.CardsPluginHandlerImpl
import com.newrelic.agent.android.TaskQueue
import com.newrelic.agent.android.instrumentation.InstrumentationDelegate
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.newrelic.agent.android.payload.PayloadController
import com.newrelic.agent.android.rum.AppApplicationLifeCycle
import com.newrelic.agent.android.sessionReplay.SessionReplay
import com.newrelic.agent.android.util.UiBackgroundListener
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import java.util.HashSet
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * Each instance performs exactly one job, fixed by taskId; run can be called more than once and
 * repeats that job each time.
 */
class StartupTask(@JvmField val taskId: Int) : Runnable {
    /**
     * Ids 0 to 28 are matched explicitly, and any other value, including negatives, falls through
     * to the final else branch.
     */
    override fun run() {
        when (taskId) {
            0 -> {
                // The flag is fetched before the guard check, but it is only cleared when
                // FutureUtils is not disabled.
                val running = FutureUtils.running
                if (!CallGuard.isDisabled(FutureUtils::class.java)) {
                    try {
                        try {
                            val controllers = FutureUtils.controllers
                            for (controller in controllers) {
                                controller.update(true)
                            }
                        } finally {
                            // Clearing the running flag in finally means a controller that throws
                            // partway through the loop still leaves the flag false; the throwable
                            // then reaches the outer catch and is reported.
                            running.set(false)
                        }
                    } catch (throwable: Throwable) {
                        CallGuard.report(FutureUtils::class.java, throwable)
                    }
                }
            }

            1 -> AdbUtils.start()
            2 -> if (!CallGuard.isDisabled(DataStore::class.java)) {
                try {
                    // The pending flush reference is cleared before flushing, even when the flush
                    // mode suppresses the timer flush below.
                    DataStore.scheduledFlush = null
                    val scheduledExecutorService = ExecutorHolder.executor
                    // Timer-driven flushes are skipped only in EXPLICIT_ONLY mode; every other
                    // mode flushes with reason TIMER.
                    if (Config.getFlushMode() != FlushMode.EXPLICIT_ONLY) {
                        DataStore.flush(FlushReason.TIMER)
                    }
                } catch (throwable: Throwable) {
                    CallGuard.report(DataStore::class.java, throwable)
                }
            }

            3 -> if (!CallGuard.isDisabled(DataStore::class.java)) {
                try {
                    AppUtils.persistEventsBatch(DataStore.eventStore)
                    // The current store is persisted first and only then replaced with a new one.
                    // If persisting throws, the replacement is skipped and the old store stays in
                    // place.
                    DataStore.eventStore = CardExpiryChecker(9)
                } catch (throwable: Throwable) {
                    CallGuard.report(DataStore::class.java, throwable)
                }
            }

            4 -> {
                // A set is used so each app id is queried once. Five stored events for the same
                // app produce a single settings query.
                val appIds = HashSet<String>()
                var storedEvents: Set<EventEntry>? = null
                if (!CallGuard.isDisabled(DataStore::class.java)) {
                    try {
                        storedEvents = DataStore.eventStore.keys()
                    } catch (throwable: Throwable) {
                        CallGuard.report(DataStore::class.java, throwable)
                    }
                }
                // If the guard is disabled or reading the keys throws, storedEvents stays null,
                // orEmpty yields nothing, and no settings are queried.
                for (eventEntry in storedEvents.orEmpty()) {
                    appIds.add(eventEntry.appId)
                }
                for (appId in appIds) {
                    ConfigRepository.queryAppSettings(appId, true)
                }
            }

            5 -> if (!CallGuard.isDisabled(RulesLoader::class.java)) {
                try {
                    val context = AppContext.getContext()
                    val contextConfig = ContextConfigProvider.load(context)
                    // A missing config counts as enabled; only a config that is present and marked
                    // disabled skips rule loading.
                    if (contextConfig == null || !contextConfig.disabled) {
                        val loader = RulesLoader.instance
                        if (!CallGuard.isDisabled(loader)) {
                            try {
                                val settings = ConfigRepository.queryAppSettings(AppContext.getApplicationId(), false)
                                if (settings != null) {
                                    val rulesJson = settings.rulesJson
                                    if (rulesJson != null) {
                                        try {
                                            // Rules are cleared before parsing. If rulesJson is
                                            // not valid JSON, the JSONException is swallowed and
                                            // the store is left empty rather than holding the old
                                            // rules.
                                            RulesStore.getRules().clear()
                                            RuleParser.parse(JSONObject(rulesJson))
                                        } catch (exception: JSONException) {
                                            // ignored
                                        }
                                    }
                                }
                            } catch (throwable: Throwable) {
                                CallGuard.report(loader, throwable)
                            }
                        }
                        // This is set whenever the config is not disabled, even if the loader
                        // instance is disabled, settings are null or loading failed and was
                        // reported just above.
                        RulesLoader.enabled = true
                    }
                } catch (throwable: Throwable) {
                    CallGuard.report(RulesLoader::class.java, throwable)
                }
            }

            6 -> if (!CallGuard.isDisabled(MemoryInfoCollector::class.java)) {
                try {
                    val activityManager = AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // Ordinary exceptions here are dropped silently; only Throwables that are not
                    // Exceptions, such as Errors, reach the CallGuard report below.
                    MemoryInfoCollector.collect(activityManager)
                } catch (exception: Exception) {
                    // ignored
                } catch (throwable: Throwable) {
                    CallGuard.report(MemoryInfoCollector::class.java, throwable)
                }
            }

            7 -> {
                try {
                    throw NullPointerException()
                } catch (throwable: Exception) {
                    // The freshly thrown NullPointerException is passed in as the throwable for
                    // this log call.
                    PlatformFactory.log(
                        1,
                        throwable,
                        null,
                        LogMessageProvider(0),
                        4
                    )
                }
            }

            8 -> {
                val ctx = AppContext.getContext()
                // This first query covers current purchases; purchase history is consulted only
                // when that list comes back empty.
                val currentPurchases: ArrayList<String> = BillingHelper.queryPurchases(ctx, PurchaseReporter.billingClient)
                var purchases: ArrayList<String>? = currentPurchases
                if (currentPurchases.isEmpty()) {
                    val billingClient = PurchaseReporter.billingClient
                    var history: ArrayList<String>? = null
                    if (!CallGuard.isDisabled(BillingHelper::class.java)) {
                        try {
                            val emptyList = ArrayList<String>()
                            // History comes back empty when there is no billing client, or when
                            // the billing service class or its getPurchaseHistory method cannot be
                            // found by reflection.
                            history = if (billingClient != null) {
                                val helper = BillingHelper.instance
                                val billingServiceClass = helper.loadClass(ctx, "com.android.vending.billing.IInAppBillingService")
                                if (billingServiceClass != null && helper.findMethod(billingServiceClass, "getPurchaseHistory") != null) {
                                    helper.filterPurchases(helper.getPurchaseHistory(ctx, billingClient))
                                } else {
                                    emptyList
                                }
                            } else {
                                emptyList
                            }
                        } catch (throwable: Throwable) {
                            CallGuard.report(BillingHelper::class.java, throwable)
                        }
                    }
                    // If BillingHelper is disabled or the lookup throws, history is still null at
                    // this point, so logPurchases receives null instead of a list.
                    purchases = history
                }
                PurchaseReporter.logPurchases(ctx, purchases, false)
            }

            9 -> {
                val ctx = AppContext.getContext()
                val inAppPurchases = BillingHelper.queryPurchases(ctx, PurchaseReporter.billingClient)
                // In-app purchases are logged with the flag false before subscriptions are looked
                // up, so they are reported even if the subscription lookup fails.
                PurchaseReporter.logPurchases(ctx, inAppPurchases, false)
                val billingClient = PurchaseReporter.billingClient
                var subscriptions: ArrayList<String>? = null
                if (!CallGuard.isDisabled(BillingHelper::class.java)) {
                    try {
                        val helper = BillingHelper.instance
                        // Subscriptions are fetched with the "subs" type. If the helper is
                        // disabled or throws, subscriptions stays null and null is logged with the
                        // flag true.
                        subscriptions = helper.filterPurchases(helper.getPurchases(ctx, billingClient, "subs"))
                    } catch (throwable: Throwable) {
                        CallGuard.report(BillingHelper::class.java, throwable)
                    }
                }
                PurchaseReporter.logPurchases(ctx, subscriptions, true)
            }

            10 -> if (!CallGuard.isDisabled(PurchaseSync::class.java)) {
                try {
                    PurchaseSync.instance.start()
                } catch (throwable: Throwable) {
                    CallGuard.report(PurchaseSync::class.java, throwable)
                }
            }

            // Behaves the same as task 10: it starts PurchaseSync under the same guard.
            11 -> {
                if (!CallGuard.isDisabled(PurchaseSync::class.java)) {
                    try {
                        PurchaseSync.instance.start()
                    } catch (throwable: Throwable) {
                        CallGuard.report(PurchaseSync::class.java, throwable)
                    }
                }
                return
            }

            // Runs only when no session is held yet, so an existing session is never overwritten
            // by stored data.
            12 -> if (SessionTracker.currentSession == null) {
                val sp = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
                val sessionStartTime = sp.getLong("com.facebook.appevents.SessionInfo.sessionStartTime", 0)
                val sessionEndTime = sp.getLong("com.facebook.appevents.SessionInfo.sessionEndTime", 0)
                val sessionIDStr = sp.getString("com.facebook.appevents.SessionInfo.sessionId", null)
                var sessionInfo: SessionInfo? = null
                // All three stored values must be present. A zero start or end time, or a missing
                // id, leaves sessionInfo null, and null is stored below.
                if (sessionStartTime != 0L && sessionEndTime != 0L && sessionIDStr != null) {
                    sessionInfo = SessionInfo(sessionStartTime, sessionEndTime)
                    sessionInfo.interruptionCount = sp.getInt("com.facebook.appevents.SessionInfo.interruptionCount", 0)
                    val spAppLink = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
                    var appLinkInfo: AppLinkInfo? = null
                    // Source-application info is built only when the calling-package key exists;
                    // otherwise the restored session gets a null source.
                    if (spAppLink.contains("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")) {
                        val callingApplicationPackage = spAppLink.getString("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage", null)
                        val openByAppLink = spAppLink.getBoolean("com.facebook.appevents.SourceApplicationInfo.openedByApplink", false)
                        appLinkInfo = AppLinkInfo(
                            1,
                            callingApplicationPackage,
                            openByAppLink
                        )
                    }
                    sessionInfo.sourceApplicationInfo = appLinkInfo
                    sessionInfo.restoredTime = System.currentTimeMillis()
                    // UUID.fromString throws IllegalArgumentException on a malformed stored id.
                    // Nothing in this branch catches it, so currentSession is not assigned and the
                    // exception leaves run.
                    val sessionId = UUID.fromString(sessionIDStr)
                    sessionInfo.sessionId = sessionId
                }
                SessionTracker.currentSession = sessionInfo
            }

            13 -> if (!CallGuard.isDisabled(ModelManager::class.java)) {
                try {
                    val preferences = AppContext.getContext().getSharedPreferences("com.facebook.internal.MODEL_STORE", Context.MODE_PRIVATE)
                    val modelString = preferences.getString("models", null)
                    // A missing or empty stored string yields an empty JSONObject, and an empty
                    // model always forces a fresh fetch below.
                    var model = if (modelString != null && modelString.isNotEmpty()) {
                        JSONObject(modelString)
                    } else {
                        JSONObject()
                    }
                    val timestamp = preferences.getLong("model_request_timestamp", 0)
                    val modelRequestEnabled = FeatureChecker.isEnabled(FeatureName.ModelRequest)
                    val mgr = ModelManager.instance
                    // Stored models are reused while they are younger than three days
                    var isCacheValid = false
                    // The cache check needs model requests to be enabled, a non-empty model, a
                    // usable manager and a non-zero timestamp. With a timestamp 86,400,000 ms old,
                    // 86,400,000 < 259,200,000, so the cache counts as valid.
                    if (modelRequestEnabled && model.length() != 0 && !CallGuard.isDisabled(mgr) && timestamp != 0L) {
                        try {
                            isCacheValid = System.currentTimeMillis() - timestamp < 259200000L
                        } catch (throwable: Throwable) {
                            CallGuard.report(mgr, throwable)
                        }
                    }
                    if (!isCacheValid) {
                        // If fetching returns null, run exits without applying anything, not even
                        // the stale cached model, and preferences stay unchanged.
                        model = mgr.fetchModels() ?: return
                        // The fresh model and the current time are saved together, so the next run
                        // measures the cache age from this fetch.
                        preferences.edit().putString("models", JSONObjectInstrumentation.toString(model))
                            .putLong("model_request_timestamp", System.currentTimeMillis())
                            .apply()
                    }
                    // Features are enabled only after the models are applied. An Exception from
                    // any step is silently ignored, while other Throwables are reported.
                    mgr.applyModels(model)
                    mgr.enableFeatures()
                } catch (exception: Exception) {
                    // ignored
                } catch (throwable: Throwable) {
                    CallGuard.report(ModelManager::class.java, throwable)
                }
            }

            14 -> if (!CallGuard.isDisabled(ModelManager::class.java)) {
                try {
                    // This guard and its report are keyed on ModelManager, not IntegrityManager.
                    IntegrityManager.enable()
                } catch (throwable: Throwable) {
                    CallGuard.report(ModelManager::class.java, throwable)
                }
            }

            15 -> if (!CallGuard.isDisabled(ModelManager::class.java)) {
                try {
                    // IntegrityFlags has its own guard nested inside the ModelManager guard; a
                    // failure here is reported against IntegrityFlags and does not reach the outer
                    // catch.
                    if (!CallGuard.isDisabled(IntegrityFlags::class.java)) {
                        try {
                            IntegrityFlags.enabled = true
                            // Sampling depends on the remote feature flag for this application id
                            // and defaults to false when the flag is absent.
                            IntegrityFlags.sampleEnabled = FeatureFlags.getFeatureFlag("FBSDKFeatureIntegritySample", AppContext.getApplicationId(), false)
                        } catch (throwable: Throwable) {
                            CallGuard.report(IntegrityFlags::class.java, throwable)
                        }
                    }
                } catch (throwable: Throwable) {
                    CallGuard.report(ModelManager::class.java, throwable)
                }
            }

            16 -> try {
                throw NullPointerException()
            } catch (throwable: Exception) {
                // As in task 7, the thrown NullPointerException serves as the throwable handed to
                // the log call, here with a GeneralLogMessage.
                PlatformFactory.log(
                    1,
                    throwable,
                    null,
                    GeneralLogMessage(14),
                    4
                )
            }

            17 -> if (!CallGuard.isDisabled(IntegrityManager::class.java)) {
                try {
                    val started = IntegrityManager.started
                    // The flag is set before initialize runs, so an initialize that throws is
                    // reported but is not retried by later runs of this task.
                    if (!started.get()) {
                        started.set(true)
                        IntegrityManager.instance.initialize()
                    }
                } catch (throwable: Throwable) {
                    CallGuard.report(IntegrityManager::class.java, throwable)
                }
            }

            18 -> {
                try {
                    // The instance is created by reflection. A failure to create it, or an
                    // exception from onPluginInitialized, is logged through the plugin logger
                    // instead of CallGuard.
                    val instance = CardsPluginHandlerImpl::class.java.newInstance()
                    var handler: CardsPluginHandlerImpl? = null
                    if (instance is CardsPluginHandlerImpl) {
                        handler = instance
                    }
                    if (handler != null) {
                        handler.onPluginInitialized("YOUR_MOENGAGE_APP_ID")
                    }
                } catch (throwable: Throwable) {
                    Logger.log(PluginLogs.getInstance(), 1, throwable, null, PluginMessages.NOTIFY_CARDS_MODULE_ERROR, 4)
                }
                return
            }

            19 -> {
                // Tasks 19 to 28 each make one static call on an external class and return, with
                // no guard or error handling around it.
                CrashlyticsWorker.c()
                return
            }
            20 -> {
                TaskQueue.a()
                return
            }

            21 -> {
                InstrumentationDelegate.a()
                return
            }

            22 -> {
                PayloadController.a()
                return
            }

            23 -> {
                PayloadController.b()
                return
            }

            24 -> {
                AppApplicationLifeCycle.a()
                return
            }

            25 -> {
                SessionReplay.c()
                return
            }

            26 -> {
                SessionReplay.b()
                return
            }

            27 -> {
                SessionReplay.d()
                return
            }

            28 -> {
                UiBackgroundListener.a()
                return
            }

            else -> {
                // Reached for any taskId not matched above.
                FlutterFirebaseCrashlyticsPlugin.e()
                return
            }
        }
    }
}
