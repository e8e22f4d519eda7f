/*
 * Runs one of several unrelated background jobs, chosen by an integer task type set at
 * construction, behind a single Runnable. Each constructor stores up to five untyped arguments in
 * the fields owner, target, extra, label and application, and run() switches on taskType and casts
 * those fields back to the types that branch expects. Type 0 runs a computation and reports its
 * outcome to a LiveData and a future completer, type 1 fetches a key document over HTTP and wakes
 * a waiting thread, type 2 forwards or cancels futures, and types 3 and 4 forward to WebView
 * client callbacks. Type 5 runs the SDK start-up sequence in initializeSdk(), and every other
 * value runs a card sync. Because the fields are Any?, a caller must put each argument in the slot
 * its task type reads, or the casts in run() throw ClassCastException.
 */
package sdk.startup

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.os.Trace
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.MutableLiveData
import app.cards2.CardManager
import app.cards2.CardSyncManager
import app.runner.CampaignEvaluator as SdkStateHandler
import app.debugger.ConfigSource
import app.events.PrefsProvider
import app.functions.ContextUtils
import json.JsonFormat
import app.functions.PlatformFactory
import app.inbox2.CampaignDao
import app.init.ClickHandler
import app.files.FileUtils
import card.migration.CardEntityMigrator as DatabaseMigrator
import app.model.ConsentStatus
import app.model.SegmentType as IntegrationPartner
import app.storage.model.EncryptionState
import app.storage.model.PrefState
import cards.model.enums.CardSyncType as SyncType
import app.core2.SyncCallback
import storage2.StorageProvider
import app.userstate.UserStateData
import app.tasks2.SdkUtils
import auth.PublicKeyProvider
import app.migration.DatabaseMigrator as CampaignsModuleManager
import cards.CardHandlerProvider as CardsModuleManager
import com.google.common.util.concurrent.F_2
import com.google.common.util.concurrent.G_2
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture as d0
import com.google.common.util.concurrent.f0_2
import com.moengage.core.internal.push.PushManager
import com.moengage.core.internal.push.fcm.FcmHandler
import com.moengage.core.internal.push.pushkit.PushKitHandler
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import core.exceptions.ConfigException
import core.model.SdkInstance
import crash.CrashHandlerInstaller
import crash.MoEngageExceptionHandler as SdkUncaughtExceptionHandler
import debugger.SdkDebuggerManager
import stats.StatsMergeUtils as EventDispatcherProvider
import environment.SdkEnvironmentManager
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import kotlinx.serialization.json.JsonObject
import app.inbox.InboxStore as ApplicationLifecycleHandler
import mapper.IdentifierMapper
import modules.addon.AddOnModuleManager
import modules.extension.ExtensionModuleManager
import modules.feature.FeatureModuleManager
import modules.optional.OptionalModuleManager
import modules.plugin.PluginModuleManager
import modules.supplementary.SupplementaryModuleManager
import network.model.UserIdentifiers
import org.json.JSONObject
import app.pelrotro.PelroTroDataCleaner as PushAmpManager
import app.sdk.core.ModuleInitializer
import app.logging.SettingValue
import androidx.work.Operation
import logging.Logger2
import sdk.core.SdkInitialiser
import environment.ServerEnvironment
import sdk.events.SdkEvent
import sdk.events.SdkEventData
import app.sdk.core.StorageHelper as StorageClient
import security.CryptoHelper
import tracing.FeatureFlags
import validation.ConfigChecks
import java.io.Serializable
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

/**
 * Holds no state beyond its constructor arguments, so a task runs once per run() call, with the
 * same inputs each time.
 */
class SdkStartupTask : Runnable {
    /**
     * Selects the branch in run(). The WebView auth constructor fixes it at 4, and any value
     * outside 0 to 5 falls through to the card sync branch.
     */
    @JvmField
    val taskType: Int
    /**
     * The five slots below mean different things for each task type. For type 5, owner is the
     * SdkInitialiser, label the Context, target the SdkInstance, extra the optional ConsentStatus
     * and application the Application.
     */
    @JvmField
    val owner: Any?
    @JvmField
    val target: Any?
    @JvmField
    val extra: Any?
    @JvmField
    val label: Any?
    @JvmField
    val application: Any?

    constructor(
        owner: WebViewClientProxyApi.WebViewClientImpl?,
        webView: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        // Fixes the type to 4 and stores host in label and realm in application, which is the slot
        // order branch 4 reads them back in.
        this.taskType = 4
        this.owner = owner
        this.target = webView
        this.extra = handler
        this.label = host
        this.application = realm
    }

    /**
     * General constructor. Its parameter order is owner, label, target, extra, application, while
     * the next overload takes target before label, so a caller must pick the overload whose slot
     * order matches what the task type reads.
     */
    constructor(
        owner: Any?,
        label: Any?,
        target: Any?,
        extra: Any?,
        application: Any?,
        taskType: Int
    ) {
        this.taskType = taskType
        this.owner = owner
        this.label = label
        this.target = target
        this.extra = extra
        this.application = application
    }

    /**
     * Typed overload. A String label and a Serializable extra make Kotlin pick this one over the
     * Any? version, and here the second argument goes to target and the third to label.
     */
    constructor(
        owner: Any?,
        target: Any?,
        label: String?,
        extra: Serializable?,
        application: Any?,
        taskType: Int
    ) {
        this.taskType = taskType
        this.owner = owner
        this.target = target
        this.label = label
        this.extra = extra
        this.application = application
    }

    /**
     * Start-up for task type 5. It sets up the modules, then checks the network encryption,
     * authorisation, storage encryption and integration configs. Only when every check passes does
     * it run the full set-up steps and return early. If any check fails, control falls through to
     * the registration-only block at the end. Failures inside the individual set-up steps are
     * logged and do not stop the later steps.
     */
    private fun initializeSdk() {
        // These casts rely on the caller having filled the slots in the type 5 layout. A wrong
        // type throws here, before any logging.
        val initialiser = owner as SdkInitialiser
        val context = label as Context
        val sdkInstance = target as SdkInstance
        val defaultConsent = extra as ConsentStatus?
        val application = this.application as Application

        // 1. Initialise the SDK instance and the feature modules
        runCatching {
            sdkInstance.logger.log(message = { "initialiseModules() : Initialising modules" })
            // The instance is initialised before any module. Each module setup sits in the same
            // runCatching, so an exception in one skips every module after it. The error is
            // logged, and validation still runs. Handlers that resolve to null are skipped by the
            // safe calls.
            initialiser.initialiseInstance(context, sdkInstance)
            (ExtensionModuleManager.handler.value as ModuleInitializer?)?.setup(context, sdkInstance)
            (PushManager.c() as ModuleInitializer?)?.setup(context, sdkInstance)
            (PushManager.c.value as FcmHandler?)?.setup(context, sdkInstance)
            (PushManager.d.value as PushKitHandler?)?.setup(context, sdkInstance)
            (PushAmpManager.handlerLazy.value as ModuleInitializer?)?.setup(context, sdkInstance)
            (CardsModuleManager.getHandler() as ModuleInitializer?)?.setup(context, sdkInstance)
            (AddOnModuleManager.handler.value as ModuleInitializer?)?.setup(context, sdkInstance)
            (PluginModuleManager.handler.value as ModuleInitializer?)?.setup(context, sdkInstance)
            sdkInstance.logger.log(message = { "initialiseModules() : Initialising campaigns module" })
            (CampaignsModuleManager.handlerLazy.value as ModuleInitializer?)?.setup(context, sdkInstance)
            OptionalModuleManager.handler.value?.setup(context, sdkInstance)
            (FeatureModuleManager.handler.value as ModuleInitializer?)?.setup(context, sdkInstance)
            SdkDebuggerManager.handler.value?.setup(context, sdkInstance)
            SupplementaryModuleManager.handler.value?.setup(context, sdkInstance)
        }.onFailure { exception ->
            sdkInstance.logger.log(1, exception, message = { "initialiseModules() : Module initialisation failed" })
        }

        // Created before validation but used only by the registration fallback at the end of this
        // method.
        val clickHandler = ClickHandler(sdkInstance, 0)

        // 2. Validate encryption & auth configs
        sdkInstance.logger.log(message = { "validateConfigs() : Validating security configuration" })
        // Both the encryption and the authorisation checks read from this network request config.
        val networkConfig = sdkInstance.initConfig.networkRequestConfig

        // Starts true so that, with network encryption turned off, this check counts as passed.
        var encryptionReady = true
        val encryptionConfig = networkConfig.networkDataSecurityConfig

        if (encryptionConfig.isEncryptionEnabled) {
            // Test instances use the debug key and all others the release key. The same choice is
            // made again when the key is stored later.
            val encryptionKey = if (sdkInstance.instanceMeta.isTestEnvironment) {
                encryptionConfig.encryptionEncodedDebugKey
            } else {
                encryptionConfig.encryptionEncodedReleaseKey
            }
            val isKeyBlank = encryptionKey.isBlank()
            ConfigChecks.ensure(IllegalStateException("Encryption Key can't be empty when the API Encryption is enabled")) { !isKeyBlank }
            ConfigChecks.ensure(ConfigException("API Encryption enabled but Security Module Missing", 0)) {
                CryptoHelper.getSecurityHandler() != null
            }
            // Repeats the two conditions passed to ensure above, so a blank key or a missing
            // security handler sends start-up to the registration-only path. Example: encryption
            // enabled, release instance, release key of only spaces gives isKeyBlank true, so
            // encryptionReady is false.
            encryptionReady = !isKeyBlank && CryptoHelper.getSecurityHandler() != null
        }

        // Means the authorisation config is consistent, not that authorisation is on. With
        // isJwtEnabled false and isEnabledForAllUsers false it is still true.
        val authEnabled: Boolean
        val authConfig = networkConfig.networkAuthorizationConfig

        // Enabling authorisation for all users without JWT is contradictory, so it fails
        // regardless of the security module.
        if (authConfig.isEnabledForAllUsers && !authConfig.isJwtEnabled) {
            ConfigChecks.raise(IllegalStateException("To enable JWT Authorization for all users, isJwtEnabled should be true in NetworkAuthorizationConfig"))
            authEnabled = false
        } else if (!authConfig.isJwtEnabled || CryptoHelper.getSecurityHandler() != null) {
            authEnabled = true
        } else {
            ConfigChecks.raise(ConfigException("JWT Authorization enabled but Security Module Missing", 0))
            authEnabled = false
        }

        if (encryptionReady && authEnabled) {
            // 3. Check that storage encryption can be supported
            val storageEncryptionEnabled = sdkInstance.initConfig.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled
            // False only when storage encryption is requested and no security handler exists.
            val encryptionCheck = !storageEncryptionEnabled || CryptoHelper.getSecurityHandler() != null
            ConfigChecks.ensure(ConfigException("Security Module is missing. Cannot enable Storage Encryption.", 0)) { encryptionCheck }

            if (encryptionCheck) {
                // Check if required integration class is present in the classpath
                val integrationPartner = sdkInstance.initConfig.integrationPartner
                // Checks for the partner's adapter class by name on the classpath. Any partner
                // other than these two, including none, counts as present.
                val integrationPresent = when (integrationPartner) {
                    IntegrationPartner.M_PARTICLE ->
                        PlatformFactory().isClassPathAvailable(arrayOf("com.moengage.mparticle.kits.MoEngageKit"))
                    IntegrationPartner.SEGMENT ->
                        PlatformFactory().isClassPathAvailable(arrayOf("com.segment.analytics.kotlin.destinations.moengage.MoEngageDestination"))
                    else -> true
                }
                ConfigChecks.ensure(ConfigException("Integration artifact is missing for: $integrationPartner")) { integrationPresent }

                if (integrationPresent) {
                    sdkInstance.logger.log(3, message = { "initialiseSdk() : Configuration is valid" })
                    sdkInstance.logger.log(3, message = { "initialiseSdk() : Initialising SDK" })

                    // Install the global exception handler once per process
                    try {
                        Logger2.print(message = { "installExceptionHandler() : Installing exception handler" })
                        // Locking on the installer object and checking its flag means the handler
                        // is installed at most once per process, even when several instances start
                        // at the same time.
                        synchronized(CrashHandlerInstaller) {
                            if (!CrashHandlerInstaller.isInstalled) {
                                Logger2.print(message = { "installExceptionHandler() : Registering handler" })
                                // The current default handler is read before replacement and
                                // passed to the new handler.
                                val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                                Thread.setDefaultUncaughtExceptionHandler(
                                    SdkUncaughtExceptionHandler(context, defaultUncaughtExceptionHandler)
                                )
                                CrashHandlerInstaller.isInstalled = true
                            }
                        }
                    } catch (exception: Throwable) {
                        Logger2.print(1, exception, message = { "installExceptionHandler() : Installing exception handler" })
                    }

                    // Cancel pending jobs scheduled by the SDK packages
                    try {
                        Logger2.print(message = { "cancelPendingJobs() : Cancelling pending jobs" })
                        // Looks up the service by its string name and cancels only pending jobs
                        // whose service class name starts with the prefix below. Jobs of other
                        // packages are left alone.
                        val scheduler = ContextUtils.getSystemService(context, "jobscheduler") as JobScheduler
                        for (info in scheduler.allPendingJobs) {
                            val className = info.service.className
                            if (className.startsWith("com.moengage")) {
                                scheduler.cancel(info.id)
                            }
                        }
                    } catch (exception: Throwable) {
                        Logger2.print(1, exception, message = { "cancelPendingJobs() : Cancelling pending jobs" })
                    }

                    // Bring the stored data in line with the storage encryption config
                    val appContext = context.applicationContext
                    // Does the enable or disable work for storage encryption and records the final
                    // state at the end of this step.
                    val storageHelper = CampaignDao(appContext, sdkInstance, 2)

                    runCatching {
                        sdkInstance.logger.log(message = { "setupStorageEncryption() : Checking storage encryption state" })
                        val appId = sdkInstance.instanceMeta.instanceId
                        val encryptionPrefsState =
                            PrefsProvider.encryptionStateProvider.value.getEncryptionState(appContext, appId)
                        // PrefState.valueOf throws IllegalArgumentException for an unknown stored
                        // name. runCatching then logs it and skips the rest of the storage step.
                        val legacyPrefState = PrefsProvider.getSharedPreferences(appContext)
                            .getString("core_moengage_pref_state$appId", null)?.let { name ->
                                PrefState.valueOf(name)
                            }

                        val isEncryptionEnabled = encryptionPrefsState == EncryptionState.ENCRYPTED
                        // A stored legacy value wins. Otherwise the value is derived: no legacy
                        // value with stored state ENCRYPTED gives ENCRYPTED_V1, and anything else
                        // gives NON_ENCRYPTED.
                        val effectivePrefState = legacyPrefState ?: if (isEncryptionEnabled) {
                            PrefState.ENCRYPTED_V1
                        } else {
                            PrefState.NON_ENCRYPTED
                        }

                        val incomingEncryptionState =
                            sdkInstance.initConfig.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled

                        sdkInstance.logger.log(message = {
                            "setupStorageEncryption() : storage state: $encryptionPrefsState, " +
                                "preference state: $effectivePrefState, encryption enabled: $incomingEncryptionState"
                        })

                        // Compares the config with the stored state. At most one transition runs,
                        // and any other combination, such as config and storage both unencrypted,
                        // changes nothing here.
                        when {
                            // Encryption turned off while the stored data is encrypted
                            !incomingEncryptionState && encryptionPrefsState == EncryptionState.ENCRYPTED -> {
                                sdkInstance.logger.log(message = { "setupStorageEncryption() : Disabling storage encryption" })
                                // Passes the effective preference state so the helper can tell
                                // which stored format it is decrypting from.
                                storageHelper.disableEncryption(appContext, sdkInstance, effectivePrefState)
                            }
                            // Encryption turned on while the stored data is not encrypted
                            incomingEncryptionState && encryptionPrefsState == EncryptionState.NON_ENCRYPTED -> {
                                sdkInstance.logger.log(message = { "setupStorageEncryption() : Enabling storage encryption" })
                                storageHelper.enableEncryption(appContext, sdkInstance)
                            }
                            // Data is already encrypted but preferences are in an older format,
                            // for example ENCRYPTED_V1, so only the preferences are migrated.
                            incomingEncryptionState && encryptionPrefsState == EncryptionState.ENCRYPTED && effectivePrefState != PrefState.ENCRYPTED_V2 -> {
                                sdkInstance.logger.log(message = { "setupStorageEncryption() : Migrating encrypted preferences" })
                                DatabaseMigrator(appContext, sdkInstance, 1).migratePreferences(effectivePrefState)
                            }
                        }
                        // The saved state is taken from the config alone, after any transition.
                        // Enabled saves ENCRYPTED with ENCRYPTED_V2, and disabled saves
                        // NON_ENCRYPTED with NON_ENCRYPTED, whether or not a branch above ran.
                        val encryptionState = if (!sdkInstance.initConfig.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled) {
                            EncryptionState.NON_ENCRYPTED
                        } else {
                            EncryptionState.ENCRYPTED
                        }
                        val prefState = if (sdkInstance.initConfig.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled) {
                            PrefState.ENCRYPTED_V2
                        } else {
                            PrefState.NON_ENCRYPTED
                        }

                        // The next start compares against this saved state, so if a transition
                        // above throws, this save is skipped and the old state stays recorded.
                        storageHelper.saveEncryptionState(encryptionState, prefState)

                        sdkInstance.logger.log(message = { "setupStorageEncryption() : Completed" })
                    }.onFailure { exception ->
                        sdkInstance.logger.log(1, exception, message = { "setupStorageEncryption() : Failed" })
                    }

                    // Apply the blockers of the instance
                    val blockerManager = SdkUtils.getErrorTracker(sdkInstance)
                    val blockerState = blockerManager.blockers
                    blockerManager.sdkInstance.logger.log(message = { "applyBlockers() : Applying blockers" })
                    // Each blocker of the instance is passed to checkError in turn, with the
                    // context of this start-up.
                    for (currentBlocker in blockerState) {
                        blockerManager.checkError(context, currentBlocker)
                    }

                    SettingValue.applyConfig(context, sdkInstance, ConfigSource.SDK_DEBUGGER)

                    // Clear module data when the server environment has changed
                    val environmentManager = SdkEnvironmentManager()
                    try {
                        val initConfig = sdkInstance.initConfig
                        sdkInstance.logger.log(message = { "checkEnvironmentSwitch() : Checking environment" })
                        // The saved environment is read before the current one is written, so the
                        // comparison below sees the value from the previous start.
                        val repository = StorageClient.getRepository(context, sdkInstance)
                        val savedEnvironment = repository.localDataSource.storage.getSavedEnvironment()
                        sdkInstance.logger.log(message = { "checkEnvironmentSwitch() : saved environment: $savedEnvironment" })
                        // Stored even when nothing was saved before, so a first start records its
                        // environment for the next comparison.
                        repository.storeEnvironment(initConfig.environmentConfig.environment)
                        if (savedEnvironment == null) {
                            sdkInstance.logger.log(message = { "checkEnvironmentSwitch() : No saved environment" })
                        } else {
                            val currentEnvironment = initConfig.environmentConfig.environment
                            val isDebugBuild = ContextUtils.isDebugBuild(context)
                            // DEFAULT stands for LIVE in release builds and for TEST in debug builds
                            if (savedEnvironment != currentEnvironment &&
                                (savedEnvironment != ServerEnvironment.DEFAULT || currentEnvironment != ServerEnvironment.LIVE || isDebugBuild) &&
                                (savedEnvironment != ServerEnvironment.LIVE || currentEnvironment != ServerEnvironment.DEFAULT || isDebugBuild) &&
                                (savedEnvironment != ServerEnvironment.DEFAULT || currentEnvironment != ServerEnvironment.TEST || !isDebugBuild) &&
                                (savedEnvironment != ServerEnvironment.TEST || currentEnvironment != ServerEnvironment.DEFAULT || !isDebugBuild)
                            ) {
                                sdkInstance.logger.log(message = { "checkEnvironmentSwitch() : Environment switched, clearing data" })
                                // Module data is cleared before the switch event is sent, so
                                // listeners of the event see the cleared state.
                                CardsModuleManager.getHandler()?.clearData(context, sdkInstance)
                                if (PluginModuleManager.handler.value != null) {
                                    throw ClassCastException()
                                }
                                OptionalModuleManager.clearData(context, sdkInstance)
                                PushManager.a(context, sdkInstance)
                                PushAmpManager.clearData(context, sdkInstance)
                                if (ExtensionModuleManager.handler.value != null) {
                                    throw ClassCastException()
                                }
                                sdkInstance.logger.log(message = { "checkEnvironmentSwitch() : Module data cleared" })
                                // Dispatched through the event dispatcher of this instance only.
                                // The environment manager is told after the event.
                                EventDispatcherProvider.forInstance(sdkInstance).dispatch(
                                    SdkEventData(SdkEvent.SDK_ENVIRONMENT_SWITCHED, false)
                                )
                                environmentManager.onEnvironmentSwitched(context, sdkInstance)
                                sdkInstance.logger.log(message = { "checkEnvironmentSwitch() : Environment switch handled" })
                            } else {
                                sdkInstance.logger.log(message = { "checkEnvironmentSwitch() : Environment not switched" })
                            }
                        }
                    } catch (exception: Throwable) {
                        // Any failure in reading, storing or clearing is logged here, and start-up
                        // goes on to store the network key.
                        sdkInstance.logger.log(1, exception, message = { "checkEnvironmentSwitch() : Failed" })
                    }

                    // Store the network data encryption key
                    val finalConfig = sdkInstance.initConfig.networkRequestConfig.networkDataSecurityConfig
                    // Repeats the key choice made during validation. The key is only stored once
                    // validation has passed, so it is never blank at this point.
                    if (finalConfig.isEncryptionEnabled) {
                        val key = if (sdkInstance.instanceMeta.isTestEnvironment) {
                            finalConfig.encryptionEncodedDebugKey
                        } else {
                            finalConfig.encryptionEncodedReleaseKey
                        }
                        StorageClient.getRepository(context, sdkInstance).storeNetworkDataEncryptionKey(key)
                    }

                    // Apply the requested SDK state
                    if (defaultConsent != null) {
                        val stateHandler = SdkStateHandler(sdkInstance)
                        sdkInstance.logger.log(message = { "updateSdkState() : state: $defaultConsent" })
                        when (defaultConsent) {
                            ConsentStatus.ENABLED -> stateHandler.enableSdk(context, false)
                            ConsentStatus.DISABLED -> stateHandler.disableSdk(context, false)
                        }
                    }

                    // The cache bucket is fetched on this thread, and the sync of the usage
                    // tracker is handed to the instance's task handler.
                    val featuresUsageTracker = FileUtils.getUsageTracker(context, sdkInstance)
                    val bucket = StorageProvider.getOrCreateCache(context)
                    featuresUsageTracker.sdkInstance.taskHandler.executeRunnable {
                        featuresUsageTracker.syncBucket(bucket)
                    }

                    // The SDK initialisation completes with the module loading the initialiser queues
                    // after this job.
                    // Returning here skips the registration-only fallback below.
                    return
                }
            }
        }

        // The configuration is invalid: only register the application with the SDK
        try {
            // Locks on the ClickHandler class so concurrent fallback registrations run one at a
            // time. The lifecycle handler and storage are set up before the register call is
            // submitted.
            synchronized(ClickHandler::class) {
                sdkInstance.logger.log(message = { "registerApplication() : Registering application" })
                ApplicationLifecycleHandler.initialise(application)
                StorageClient.getStorage(application, sdkInstance)
                // Submitted to the task handler rather than called directly on this thread.
                sdkInstance.taskHandler.submitRunnable { clickHandler.register(application) }
                sdkInstance.logger.log(3, message = { "registerApplication() : Application registered" })
            }
        } catch (exception: Throwable) {
            // Logs through the click handler's instance, which is the same instance this method
            // received.
            clickHandler.sdkInstance.logger.log(1, exception, message = { "registerApplication() : Failed" })
        }
    }

    override fun run() {
        // Each branch reads the five slots in its own layout. Only the else branch returns early
        // from inside a lock.
        when (taskType) {
            // Slot layout: label is the trace tag, target the computation, extra the LiveData and
            // application the completer.
            0 -> {
                val tag = label as String
                val computation = target as () -> Unit
                val state = extra as MutableLiveData<Any?>
                val completer = application as CallbackToFutureAdapter.Completer<Any?>
                // The flag is read once, so beginSection and endSection stay paired even if
                // tracing is toggled while the computation runs.
                val trace = FeatureFlags.isTraceEnabled()
                try {
                    if (trace) {
                        Trace.beginSection(FeatureFlags.traceSectionName(tag))
                    }
                    try {
                        // Success posts Operation.SUCCESS and completes the future with that same
                        // value. A throwable is posted as FAILURE and completes the future
                        // exceptionally instead of escaping run().
                        computation()
                        val value = Operation.SUCCESS
                        state.postValue(value)
                        completer.set(value)
                    } catch (throwable: Throwable) {
                        state.postValue(Operation.State.FAILURE(throwable))
                        completer.setException(throwable)
                    }
                } finally {
                    if (trace) {
                        Trace.endSection()
                    }
                }
            }

            1 -> {
                // Slot layout: owner is the key URL, target the result holder, label the key id,
                // extra the lock and application the condition the caller waits on.
                val condition = application as Condition
                val keyUrl = owner as URL
                val result = target as Ref.ObjectRef<String>
                val kid = label as String
                val lock = extra as ReentrantLock
                val connection =
                    URLConnectionInstrumentation.openConnection(keyUrl.openConnection()) as HttpURLConnection
                try {
                    val response = connection.inputStream.bufferedReader(Charsets.UTF_8).readText()
                    connection.inputStream.close()
                    // Reads the response as one JSON object and keeps the value under the key id.
                    // optString gives an empty string when the id is absent.
                    result.element = JSONObject(response).optString(kid)
                } catch (e: Exception) {
                    // On failure the result holder keeps whatever it held before. The message is
                    // logged under the key provider's class name.
                    LogInstrumentation.d(PublicKeyProvider::class.java.name, e.message ?: "Error getting public key")
                } finally {
                    connection.disconnect()
                    // The signal is sent under the lock because a Condition may only be signalled
                    // by the thread holding its lock. Running it in finally wakes the waiter on
                    // success and on failure.
                    lock.withLock {
                        condition.signal()
                    }
                }
            }

            2 -> {
                val task = owner as f0_2<*>
                // When owner reports done, label is given target through setFuture. Otherwise the
                // cancel path is taken only if extra is cancelled.
                if (task.isDone) {
                    (label as d0<Any?>).setFuture(target as ListenableFuture<out Any?>)
                } else if ((extra as ListenableFuture<*>).isCancelled) {
                    val executor = application as G_2
                    // owner is cancelled only when compareAndSet on application from NOT_RUN to
                    // CANCELLED succeeds, so a second call of this branch does not cancel again.
                    if (executor.compareAndSet(F_2.NOT_RUN, F_2.CANCELLED)) {
                        task.cancel(false)
                    }
                }
            }

            3 -> {
                // Passes the slots in the order label, extra, application after owner and target.
                WebViewClientProxyApi.WebViewClientImpl.v(
                    owner as WebViewClientProxyApi.WebViewClientImpl?,
                    target as WebView?,
                    label as String?,
                    extra as String?,
                    application as String?
                )
            }

            4 -> {
                // Reads extra (the auth handler) before label (the host), the slot order the
                // WebView auth constructor fills.
                WebViewClientProxyApi.WebViewClientImpl.l(
                    owner as WebViewClientProxyApi.WebViewClientImpl?,
                    target as WebView?,
                    extra as HttpAuthHandler?,
                    label as String?,
                    application as String?
                )
            }

            5 -> {
                initializeSdk()
            }

            else -> {
                // Slot layout: owner is the card manager, label the context, target the sync type,
                // extra the optional user identifiers and application the optional callback.
                val cardManager = owner as CardManager
                val context = label as Context
                val syncType = target as SyncType
                val identifiers = extra as UserStateData?
                val callback = application as SyncCallback?
                val syncManager = cardManager.syncManager
                // The callback is held weakly, so a queued or running sync does not keep it from
                // being garbage collected.
                val resultCallbackRef = WeakReference<SyncCallback>(callback)
                syncManager.sdkInstance.logger.log(message = {
                    "syncCards() : syncType: $syncType, identifiers: $identifiers"
                })
                // The running flag and the pending queue are read and written only under this
                // class lock, so two syncs cannot both see running as false and start together.
                synchronized(CardSyncManager::class.java) {
                    if (syncType == SyncType.IMMEDIATE && identifiers != null) {
                        // While a sync is running, an immediate request with identifiers is queued
                        // with its callback reference and run() returns without syncing.
                        if (syncManager.running) {
                            // A sync is in progress, queue this request
                            syncManager.sdkInstance.logger.log(4, message = { "syncCards() : Sync already running, adding to pending syncs." })
                            syncManager.pendingImmediateSyncs.add(Pair(identifiers, resultCallbackRef))
                            syncManager.sdkInstance.logger.log(4, message = { "syncCards() : Pending sync added." })
                            return
                        }

                        // When the unique id is not blocked, a plain sync of the given type runs
                        // without the identifiers or the callback, and the running flag is not
                        // set.
                        if (!syncManager.isUniqueIdBlocked(identifiers)) {
                            syncManager.sdkInstance.logger.log(4, message = { "syncCards() : Performing sync." })
                            syncManager.sync(context, syncType)
                            return
                        }
                        syncManager.sdkInstance.logger.log(4, message = { "syncCards() : Performing sync with user identifiers." })
                        // Set before the payload sync starts, so immediate requests that arrive
                        // meanwhile are queued.
                        syncManager.running = true
                        val userIdentifiers = IdentifierMapper.toUserIdentifiers(identifiers)
                        val json = JsonFormat.default.encodeToJsonElement(UserIdentifiers.serializer(), userIdentifiers)
                        // The cast assumes the identifiers serializer produces a JSON object
                        // rather than another element type.
                        syncManager.syncWithPayload(context, syncType, resultCallbackRef, json as JsonObject)
                    } else {
                        // Every other request, including an immediate one without identifiers,
                        // syncs all cards and marks a sync as running.
                        syncManager.running = true
                        syncManager.syncAll(context, syncType, resultCallbackRef)
                    }
                }
            }
        }
    }
}
