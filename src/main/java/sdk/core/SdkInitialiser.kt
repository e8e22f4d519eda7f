/*
 * Starts SDK instances and schedules their background data sync. initialise checks the workspace
 * id, registers a new SdkInstance and queues startup work and module loading on that instance's
 * task handler. initialiseInstance applies remote and debugger log settings and then marks the
 * instance initialised. The app-background path picks either an app-close sync for every instance
 * or a delayed background sync, then a periodic sync, and each one becomes a unique WorkManager
 * request. initialise and onAppBackground run under the same lock, so sharing that lock orders
 * them against each other.
 */
package sdk.core

import analytics.core.SyncIntervalMessage
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import android.app.Application
import android.content.Context
import app.callbacks.CallbackFactory
import app.configloader.RemoteConfigFactory
import app.debugger.ConfigSource
import app.debugger.DebuggerLogConfig
import app.dispatch2.DispatchTask
import app.files.FileUtils
import app.functions.ContextUtils
import app.functions.PlatformFactory
import app.handlers.CampaignCallback
import app.inbox.InboxStore
import app.init.InitLogMessage
import app.init.LogMessageFunction
import app.init.SdkConfiguration
import app.jobs.Job
import app.logging.JsonUtils
import logging.Logger2
import app.logging.SettingValue
import app.widgets.DeferredLogMessage
import app.model.ConsentStatus
import app.model.SegmentType
import app.pushbase.log.PushTrackingState
import app.remote.config.RemoteLogConfig
import app.remoteconfig.RemoteConfig
import app.sdk.core.InstanceRegistry as FeatureName
import app.sdk.core.GeneralLogMessage
import app.sdk.core.ModuleInitializer
import app.sdk.core.StorageHelper
import app.settings.model.SdkErrorReason
import app.state.GlobalState
import stats.StatsMergeUtils
import app.storage.LocalPreferences
import app.sync.SyncMeta
import app.tasks2.SdkUtils
import app.usage.FeaturesUsageTracker
import app.usage.UsageLogMessage
import app.inapp.SdkTask as AppCloseSyncTask
import com.moengage.core.internal.data.reports.work.DataSyncWorker
import config.LogConfig
import core.model.InstanceMeta
import core.model.SdkInstance
import core.reporting.AppCloseSyncLogMessage as NotificationHandler
import core.reporting.SyncTrigger
import core.reporting.SyncTypeLogMessage
import java.util.ServiceLoader
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.math.max
import push.handlers.LogFunction
import sdk.events.SdkEvent
import sdk.events.SdkEvent2
import sdk.events.WorkspaceState
import sdk.startup.SdkStartupTask
import storage2.StorageProvider

/**
 * Instances share no state of their own apart from lock; all other shared state lives in the
 * registry, GlobalState, StorageProvider and StorageHelper.
 */
class SdkInitialiser {

    /**
     * Guards initialise and onAppBackground. Two SdkInitialiser objects are mutually exclusive
     * only if they were built with the same lock.
     */
    val lock: Any

    // Every variant gets its own lock object.
    constructor(variant: Int) {
        when (variant) {
            2 -> lock = Any()
            3 -> lock = Any()
            else -> lock = Any()
        }
    }

    /**
     * Passing one lock to several initialisers makes their initialise and onAppBackground calls
     * run one at a time.
     */
    constructor(lock: Any) {
        this.lock = lock
    }

    /**
     * Returns the new instance only if the registry accepts it; otherwise it logs and returns
     * null. A blank appId throws before anything is registered.
     */
    fun initialise(sdkConfig: SdkConfiguration, application: Application, appStateScheduler: ConsentStatus): SdkInstance? {
        synchronized(lock) {
            val applicationContext = application.applicationContext
            val workspaceId = sdkConfig.appId
            // The context info is stored globally before validation, so it is set even when the id
            // check below throws.
            GlobalState.contextInfo = ContextUtils.getContextInfo(applicationContext)
            if (sdkConfig.appId.isBlank()) {
                throw IllegalStateException("Workspace-Id is empty, MoEngage SDK cannot be initialised.")
            }
            val debugMode = ContextUtils.isDebugEnvironment(sdkConfig.environmentConfig.environment)
            if (workspaceId.isBlank()) {
                throw IllegalStateException("App-id cannot be blank.")
            }
            // In a debug environment only the config's appId gets the suffix, and InstanceMeta
            // keeps the raw id. For example, "abc" becomes appId "abc_DEBUG" while the meta id
            // stays "abc".
            val appId = if (debugMode) "${workspaceId}_DEBUG" else workspaceId
            sdkConfig.appId = appId

            val sdkInstance = SdkInstance(InstanceMeta(workspaceId, debugMode), sdkConfig)
            // When addInstance returns false, none of the setup below runs for this instance.
            if (FeatureName.addInstance(sdkInstance)) {
                // The instance starts in the SDK state stored for it, so a disabled SDK stays disabled.
                SdkUtils.getSdkStatus(sdkInstance).isDisabled = !StorageHelper.getStorage(applicationContext, sdkInstance).isSdkEnabled()
                InboxStore.initialise(application)
                StorageHelper.getController(sdkInstance).registerActivityLifecycle(application)
                // The startup job is submitted before the module-loading runnable, and both get
                // the same application context and instance.
                sdkInstance.taskHandler.submit(Job("INITIALISATION", true, SdkStartupTask(this, applicationContext, sdkInstance, appStateScheduler, application, 5)))
                sdkInstance.taskHandler.submitRunnable {
                    loadModules(application, sdkInstance)
                }

                // The logging is wrapped in its own try, so a logging failure cannot stop the
                // instance from being returned.
                try {
                    Logger2.log(sdkInstance.logger, 3, null, null, LogMessageFunction(this, 19), 6)
                    Logger2.log(sdkInstance.logger, 3, null, null, InitLogMessage(this, sdkInstance, 2), 6)
                    Logger2.log(sdkInstance.logger, 3, null, null, LogMessageFunction(this, 20), 6)
                } catch (t: Throwable) {
                    Logger2.log(sdkInstance.logger, 1, t, null, LogMessageFunction(this, 21), 4)
                }
                return sdkInstance
            }

            val loggerLazy = Logger2.lazyInstance
            PlatformFactory.log(0, null, null, InitLogMessage(this, sdkInstance, 0), 7)
        }
        return null
    }

    /**
     * Each stage has its own try/catch, so a failure in one stage (remote config, app meta,
     * controller start, usage tracking) is logged and the later stages still run.
     */
    fun initialiseInstance(context: Context, sdkInstance: SdkInstance) {
        val logger = sdkInstance.logger
        val sdkConfig = sdkInstance.initConfig
        Logger2.log(logger, 3, null, null, LogMessageFunction(this, 1), 6)
        try {
            Logger2.log(sdkInstance.logger, 0, null, null, LogMessageFunction(this, 11), 7)
            var fetchedConfig: RemoteConfig

            // If loading throws, the catch below skips the assignment at the remoteConfig line.
            // Later stages then read whatever remoteConfig the instance already had.
            fetchedConfig = RemoteConfigFactory().loadConfig(context, sdkInstance)

            val fetchedDebuggerConfig =
                (StorageHelper.getRepository(context, sdkInstance).localDataSource.storage as LocalPreferences)
                    .getDebuggerLogConfig()
            val currentTime = System.currentTimeMillis()
            val json = JsonUtils.instance
            // Debugger logging wins only while it is enabled and its expiry is still in the
            // future. For example, an expiry of 1000 with a current time of 2000 takes the else
            // branch.
            if (fetchedDebuggerConfig.isLoggingEnabled && fetchedDebuggerConfig.expiryTime > currentTime) {
                Logger2.log(sdkInstance.logger, 0, null, null, LogMessageFunction(this, 12), 7)
                val debuggerLogLevel = fetchedDebuggerConfig.logLevel
                val debuggerLogConfig = RemoteLogConfig(debuggerLogLevel, true)
                fetchedConfig = fetchedConfig.withLogConfig(debuggerLogConfig)
            } else {
                Logger2.log(sdkInstance.logger, 0, null, null, LogMessageFunction(this, 13), 7)
                // The remote log settings are stored as a debugger config with expiry -1. An
                // expiry of -1 always fails the expiry check above.
                StorageHelper.getRepository(context, sdkInstance).storeDebuggerLogConfig(
                    DebuggerLogConfig(
                        fetchedConfig.logConfig.logLevel,
                        -1L,
                        fetchedConfig.logConfig.isLoggingEnabled
                    )
                )
            }

            // This is set before the error check and the logging checks, because both of them read
            // sdkInstance.remoteConfig.
            sdkInstance.remoteConfig = fetchedConfig

            SdkUtils.getErrorTracker(sdkInstance).checkError(context,
                SdkErrorReason.ACCOUNT_SUSPENDED)

            if (sdkInstance.remoteConfig.logConfig.isLoggingEnabled) {
                val settingValue = SettingValue.instance
                SettingValue.applyConfig(context, sdkInstance, ConfigSource.REMOTE_CONFIG)
            }

            if ((StorageHelper.getRepository(context, sdkInstance).localDataSource.storage as LocalPreferences)
                    .isDebugLogEnabled()
            ) {
                // A locally stored debug flag forces level 5 logging into the init config,
                // whatever the remote settings say.
                sdkConfig.updateLogConfig(LogConfig(5, true))
            }

        } catch (t: Throwable) {
            Logger2.log(sdkInstance.logger, 1, t, null, LogMessageFunction(this, 14), 4)
        }

        try {
            val storageInstance = StorageProvider.defaultInstance

            StorageProvider.appMeta = ContextUtils.getAppMeta(context)
            Logger2.log(sdkInstance.logger, 0, null, null, LogMessageFunction(this, 9), 7)
        } catch (t: Throwable) {
            Logger2.log(sdkInstance.logger, 1, t, null, LogMessageFunction(this, 10), 4)
        }

        val segmentType = sdkConfig.integrationPartner
        // The controller start is skipped only for the SEGMENT and M_PARTICLE partners. It runs
        // when there is no partner or any other partner.
        if (segmentType == null || (segmentType != SegmentType.SEGMENT && segmentType != SegmentType.M_PARTICLE)) {
            try {
                Logger2.log(sdkInstance.logger, 0, null, null, LogMessageFunction(this, 5), 7)
                StorageHelper.getController(sdkInstance).onSdkInitialised(context, sdkInstance.remoteConfig.featureStatus)
            } catch (t: Throwable) {
                Logger2.log(sdkInstance.logger, 1, t, null, LogMessageFunction(this, 6), 4)
            }
        }

        // This object is used only as the argument to the usage log messages below.
        val pushTrackingState = PushTrackingState()

        try {
            Logger2.log(sdkInstance.logger, 0, null, null, UsageLogMessage(pushTrackingState, 0), 7)
            val trackerHolder = FeaturesUsageTracker.instanceHolder

            val fileInitialiser = FileUtils.getUsageTracker(context, sdkInstance)

            // The config source is recorded as its lowercased enum name under the key
            // "initialisationConfigSource".
            val configSource = sdkConfig.configSource.name.lowercase()

            val map = mapOf("initialisationConfigSource" to configSource)

            fileInitialiser.sdkInstance.taskHandler.executeRunnable(DispatchTask(26, fileInitialiser, map))
        } catch (throwable: Throwable) {
            Logger2.log(sdkInstance.logger, 1, throwable, null, UsageLogMessage(pushTrackingState, 1), 4)
        }


        Logger2.log(sdkInstance.logger, 0, null, null, GeneralLogMessage(8), 7)

        val stateHolder = WorkspaceState.instanceHolder
        val campaignData = StatsMergeUtils.forInstance(sdkInstance)
        val event = SdkEvent.SDK_INITIALISED
        val callback = CallbackFactory.create(CampaignCallback(campaignData, 5))
        // This dispatch is outside any try/catch, so an exception here leaves this method before
        // the instance is marked initialised.
        campaignData.dispatch(SdkEvent2(event, false, callback))

        try {
            Logger2.log(sdkInstance.logger, 0, null, null, LogMessageFunction(this, 15), 7)
            // The initialised flag is set last, after every earlier stage has run or been logged
            // as failed.
            StorageHelper.getInstanceState(sdkInstance).initialisationState.isInitialised = true
            ContextUtils.runTask(InitLogMessage(sdkInstance, this))
        } catch (t: Throwable) {
            Logger2.log(sdkInstance.logger, 1, t, null, LogMessageFunction(this, 16), 4)
        }
    }

    /**
     * Queues one "TAG_APP_CLOSE_SYNC" job on each registered instance's handler. This method takes
     * no lock itself, but onAppBackground calls it while holding lock.
     */
    fun onAppClose(context: Context) {

        val loggerLazy = Logger2.lazyInstance
        PlatformFactory.log(0, null, null, NotificationHandler(this, 1), 7)

        FeatureName.getAllInstances().forEach {
            val uniqueTag = "TAG_APP_CLOSE_SYNC"
            val sdkInstance = it.value
            sdkInstance.taskHandler.execute(Job(uniqueTag, true, AppCloseSyncTask(context, sdkInstance, 5)))
        }

    }

    fun onAppBackground(context: Context) {
        synchronized(lock) {

            val loggerLazy = Logger2.lazyInstance
            PlatformFactory.log(0, null, null, NotificationHandler(this, 0), 7)

            var appCloseEnabled = false
            FeatureName.getAllInstances().forEach {
                // One instance with app-close sync enabled is enough to send every instance down
                // the app-close path.
                if (it.value.remoteConfig.dataTrackingConfig.isAppCloseSyncEnabled) {
                    appCloseEnabled = true
                    return@forEach
                }
            }

            if (appCloseEnabled) {
                onAppClose(context)
            } else {
                scheduleSync(context, "SYNC_TYPE_APP_BACKGROUND_SYNC")
            }

            // The periodic sync is scheduled whichever branch was taken above.
            schedulePeriodicSync(context, "SYNC_TYPE_PERIODIC_BACKGROUND_SYNC")

        }
    }

    fun scheduleSync(context: Context, syncType: String) {

        val loggerLazy = Logger2.lazyInstance
        PlatformFactory.log(0, null, null, SyncTypeLogMessage(this, syncType, 0), 7)

        var syncMeta: SyncMeta? = null
        when (syncType) {
            "SYNC_TYPE_APP_BACKGROUND_SYNC" -> {
                // The delay never falls below 3 seconds and takes the largest delay of any
                // instance. For example, delays of 10 and 2 give 10, and no instances give 3.
                var backgroundSyncDelay = 3L
                FeatureName.getAllInstances().forEach {
                    backgroundSyncDelay = max(backgroundSyncDelay, it.value.remoteConfig.dataTrackingConfig.backgroundSyncDelay)
                }
                syncMeta = SyncMeta(backgroundSyncDelay, "SYNC_TYPE_APP_BACKGROUND_SYNC", SyncTrigger.APP_BACKGROUND)
            }

            "SYNC_TYPE_APP_BACKGROUND_FALLBACK_SYNC" -> {
                // The fallback sync has a fixed delay of 1200 seconds, because enqueueSync reads
                // delays as seconds.
                val backgroundSyncDelay = 1200L
                syncMeta = SyncMeta(backgroundSyncDelay, "SYNC_TYPE_APP_BACKGROUND_FALLBACK_SYNC", SyncTrigger.APP_BACKGROUND_FALLBACK)
            }

        }
        // Any other syncType leaves syncMeta null, so nothing is enqueued.
        syncMeta?.let {
            enqueueSync(context, it)
        }
    }

    fun schedulePeriodicSync(context: Context, syncType: String) {

        val loggerLazy = Logger2.lazyInstance
        PlatformFactory.log(0, null, null, SyncTypeLogMessage(this, syncType, 1), 7)

        // Returns early unless every instance has periodic sync enabled in its init config. all()
        // on an empty registry is true, so with no instances the interval stays 0.
        val allManualSyncEnabled = FeatureName.getAllInstances().all {
            it.value.initConfig.dataSyncConfig.isPeriodicSyncEnabled
        }
        if (!allManualSyncEnabled) {
            return
        }

        // The LongRef starts at 0 and ends up holding the largest interval of any instance. For
        // example, intervals of 900 and 3600 give 3600.
        val periodicSyncInterval = Ref.LongRef()
        FeatureName.getAllInstances().forEach {
            // Only "SYNC_TYPE_BACKGROUND_MODE_PERIODIC_SYNC" reads the background-mode interval;
            // every other type reads periodicSyncInterval.
            val minSyncInterval = when (syncType) {
                "SYNC_TYPE_BACKGROUND_MODE_PERIODIC_SYNC" -> {
                    it.value.remoteConfig.dataTrackingConfig.backgroundModePeriodicSyncInterval
                }
                else -> {
                    it.value.remoteConfig.dataTrackingConfig.periodicSyncInterval
                }
            }
            periodicSyncInterval.element = max(periodicSyncInterval.element, minSyncInterval)
        }

        val intervalLoggerLazy = Logger2.lazyInstance
        PlatformFactory.log(0, null, null, SyncIntervalMessage(periodicSyncInterval, 1), 7)
        PlatformFactory.log(0, null, null, SyncTypeLogMessage(this, syncType, 2), 7)
        val syncMeta = SyncMeta(
            periodicSyncInterval.element, syncType, SyncTrigger.APP_BACKGROUND_PERIODIC_FLUSH
        )
        enqueueSync(context, syncMeta)
    }

    fun enqueueSync(context: Context, syncMeta: SyncMeta) {
        try {
            val loggerLazy = Logger2.lazyInstance
            PlatformFactory.log(0, null, null, DeferredLogMessage(28, this, syncMeta), 7)

            val dataBuilder = Data.Builder()
            dataBuilder.putString("sync_type", syncMeta.syncType)
            dataBuilder.putString("trigger_point", syncMeta.trigger.name)
            // The extras are added after the two fixed keys, so an extra named "sync_type" or
            // "trigger_point" replaces that key's value.
            if (syncMeta.extras.isNotEmpty()) {
                dataBuilder.putAll(syncMeta.extras)
            }

            val requestBuilder = OneTimeWorkRequest.Builder(DataSyncWorker::class.java)
            requestBuilder.addTag(syncMeta.syncType)
            // The worker runs only when a network is connected. The delay counts from enqueue
            // time, not from when a network appears.
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            requestBuilder.setConstraints(constraints)
            requestBuilder.setInitialDelay(
                syncMeta.delay, TimeUnit.SECONDS
            )
            val data = dataBuilder.build()
            requestBuilder.setInputData(data)
            val syncWork = requestBuilder.build()

            // The syncType is both the tag and the unique work name. With REPLACE, a pending
            // request of the same type is dropped, while different types can be queued side by
            // side.
            WorkManager.getInstance(context).enqueueUniqueWork(syncMeta.syncType, ExistingWorkPolicy.REPLACE, syncWork)
        } catch (t: Throwable) {
            val loggerLazy = Logger2.lazyInstance
            PlatformFactory.log(1, t, null, NotificationHandler(this, 2), 4)
        }
    }

    fun loadModules(context: Context, sdkInstance: SdkInstance) {
        try {
            Logger2.log(sdkInstance.logger, 0, null, null, LogMessageFunction(this, 7), 7)
            // Finds ModuleInitializer providers through the standard ServiceLoader lookup, using
            // the interface's own class loader.
            val moduleSetup =
                ServiceLoader.load(ModuleInitializer::class.java, ModuleInitializer::class.java.classLoader)

            val iterator = moduleSetup.iterator()
            // A provider that cannot be loaded makes hasNext or next throw outside the inner try.
            // The outer catch then ends the loop and the remaining providers are skipped.
            while (iterator.hasNext()) {
                val moduleSetupImpl = iterator.next()
                try {
                    moduleSetupImpl.setup(context, sdkInstance)
                    // Module info is added to the shared list only after setup succeeds. A
                    // provider whose setup throws contributes nothing and the loop goes on to the
                    // next one.
                    StorageProvider.moduleInfoList.addAll(moduleSetupImpl.getModuleInfo())
                    Logger2.log(sdkInstance.logger, 0, null, null, LogFunction(26, this, moduleSetupImpl.getModuleInfo()), 7)
                } catch (t: Throwable) {
                    Logger2.log(sdkInstance.logger, 1, t, null, LogFunction(25, this, moduleSetupImpl), 4)
                }
            }
        } catch (t: Throwable) {
            Logger2.log(sdkInstance.logger, 1, t, null, LogMessageFunction(this, 8), 4)
        }
    }

}
