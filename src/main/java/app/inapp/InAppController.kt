/*
 * Coordinates the in-app module for one SdkInstance. Callers ask it to show, schedule, cancel or
 * reset campaigns. It mostly turns those requests into jobs for sdkInstance.taskHandler or into
 * timers on shared executors. Display requests that arrive before the meta sync finishes are
 * parked in flags and cache lists. processPendingActions later replays them, or
 * flushPendingCallbacks answers them with empty results. A test in-app session is started by
 * startTestSession or restored by startSession, and testEventExecutor keeps it alive with a
 * repeating sync. onSessionTimeout, clearSessionCache and stopExecutor end it, and logout, reset
 * and data-clear paths tear the same state down in a fixed order.
 */
package app.inapp

import android.app.Activity
import android.content.Context
import app.campaignstate.StateUpdateTask
import executors.ExecutorProvider as GlobalExecutor
import app.midavik.CappingCounts
import app.functions.ContextUtils
import logging.Logger2 as DefaultLogger
import json.JsonFormat
import inapphelper.InAppHelper
import inapp.attributes.TestInAppEventTrackingData
import inapp.attributes.TestInAppMeta
import inapp.SelfHandledCallback
import inapp.SelfHandledCampaignsCallback
import app.inapp.campaign.Campaign
import app.inapp.logs.InAppConfigHolder
import app.inapp.ConfigurationChangeHandler
import app.config.CampaignMeta
import app.config.InAppCampaignMeta
import app.config.NonIntrusiveInAppConfigMeta
import app.model.CampaignData
import inapp.InAppData
import inapp.view.InAppViewUtils
import app.jobs.Job
import app.jobs.PoolType
import app.messaging.action.InAppPosition
import app.runnables.ControllerRunnable
import R.ShowInAppTask
import app.sdk.core.InstanceRegistry
import app.sdk.core.StorageHelper
import app.runner.TaskRunner
import app.threads.NamedThreadFactory
import app.tracking.EventDispatchTask
import registry.InAppRegistry
import app.userstate.UserStateData
import core.model.DataClearRequestTriggerPoint
import core.model.Event
import core.model.SdkInstance
import ipc.EncoderAdapter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import session.meta.CampaignDeliveryStatus
import session.meta.CampaignStateUpdateType
import session.meta.LifecycleEvent
import session.meta.SessionEventType
import session.meta.SessionTerminationMeta
import session.meta.SyncReason
import session.meta.TriggerType
import ui.style.AnimationTrigger
import ui.style.CampaignPayload

/**
 * Controller for in-app operations.
 */
internal class InAppController(val sdkInstance: SdkInstance) {

    val viewHandler = ViewHandler(sdkInstance)

    /**
     * Flushed near the end of processPendingActions, after the pending trigger events have been
     * handled.
     */
    val eventHandler = InAppEventHandler()

    var executor: ScheduledExecutorService? = null

    /**
     * Single-thread scheduler for the repeating test event sync. It is null until
     * startTestEventSync first runs, and after stopExecutor it stays set but shut down. The
     * isShutdown checks in startSession, startTestSession and startTestEventSync treat both states
     * as not running.
     */
    var testEventExecutor: ScheduledExecutorService? = null

    /**
     * Set by startSession under cacheLock once a stored test session is restored, and cleared by
     * clearSessionCache. It stays false when no stored session exists or the session has expired,
     * so startSession tries again on its next call.
     */
    var isSessionActive = false

    /**
     * A test session waiting to start: onSessionTerminated starts it once the previous session
     * ends, and startTestSession sets it back to null at its end so it is started only once.
     */
    var sessionCampaign: TestInAppMeta? = null

    /**
     * Capping counts per campaign id waiting to be written. updateDeviceLevelFrequency removes an
     * entry as it submits the write, so each stored entry is written at most once.
     */
    val frequencyDataByCampaign = LinkedHashMap<String, CappingCounts>()

    /**
     * Serializes cancelAllCampaigns, so two full cancellations do not interleave their
     * iterate-then-clear of pendingCampaigns.
     */
    val campaignLock = Any()

    /**
     * When true, processPendingActions replays the stored campaigns-list callback through
     * showInAppAsync, or flushPendingCallbacks answers it with an empty list; both clear it first.
     */
    var hasPendingTriggerCallback = false

    /**
     * Set when showSelfHandledInApp parks a callback because the meta sync has not completed. The
     * two flush paths read and clear it before they touch the stored callback.
     */
    var hasPendingMetaCallback = false

    val metaSyncController = MetaSyncManager(sdkInstance)

    /**
     * Guards startSession as a whole and the executor check in startTestSession, so two threads
     * cannot both see the sync as stopped and each schedule it.
     */
    val cacheLock = Any()

    /**
     * Set by showTriggeredInApp when the meta is not yet synced; processPendingActions clears it
     * and requests display again through InAppHelper.
     */
    var pendingRegistration = false

    /**
     * Set together with an entry added to pendingNudges when showNudge runs before the meta sync;
     * processPendingActions then shows one queued nudge.
     */
    var hasPendingNudge = false

    val stateLock = Any()

    var isInAppBlocked = false

    /**
     * Set by showOnSessionChange while the meta is unsynced; processPendingActions clears it and
     * calls showOnSessionChange again.
     */
    var hasPendingSessionChange = false

    /**
     * When false, resetInApp logs the SESN_UNCHNG reason for every cached campaign meta.
     * resetInApp always sets it back to false, so a true value suppresses that logging for one
     * reset only.
     */
    var isSyncSkipped = false

    /** Set while a test in-app session is being closed. */
    @Volatile
    private var sessionTerminating = false

    internal fun clearInAppData(
        context: Context,
        sdkInstance: SdkInstance,
        dataClearRequestTriggerPoint: DataClearRequestTriggerPoint,
    ) {
        try {
            sdkInstance.logger.log { "InAppController clearInAppData() : clearing data" }
            // The steps run in order inside one try: the meta sync state is dropped, stats go out
            // before the repository is cleared, and then the test event sync is stopped. A throw
            // at any step skips the rest and is only logged.
            metaSyncController.clear()
            ComponentRegistry.getTaskHandler(sdkInstance).sendStats(context)
            ComponentRegistry.getLocalRepository(context, sdkInstance)
                .clearData(context, dataClearRequestTriggerPoint)
            stopExecutor()
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "InAppController clearInAppData() : " }
        }
    }

    internal fun resetModule(context: Context, sdkInstance: SdkInstance) {
        try {
            sdkInstance.logger.log { "InAppController resetModule() : resetting module" }

            sdkInstance.logger.log { "InAppController resetModule() : clearing stats and repository" }
            // As in clearInAppData, stats are sent before the repository is reset. The meta sync
            // state and the executors are left untouched here.
            ComponentRegistry.getTaskHandler(sdkInstance).sendStats(context)
            ComponentRegistry.getLocalRepository(context, sdkInstance).reset()
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "InAppController resetModule() : " }
        }
    }

    internal fun syncMetaData(
        context: Context,
        syncType: AnimationTrigger,
        userState: UserStateData?,
    ) {
        sdkInstance.logger.log { "InAppController syncMetaData() : userState: $userState" }

        // Both callbacks only log, so nothing in this method reacts to whether the sync succeeded.
        val onFailure = { sdkInstance.logger.log { "InAppController syncMetaData() : meta sync failed" } }

        val callback = { sdkInstance.logger.log { "InAppController syncMetaData() : meta sync completed" } }

        metaSyncController.sync(context, syncType, userState, callback, onFailure)
    }

    internal fun updateDeviceLevelFrequency(context: Context, campaignId: String) {
        val frequencyData = frequencyDataByCampaign[campaignId]
        // The entry is removed before the job is submitted, so a second call for the same campaign
        // finds nothing and submits no duplicate write. An id with no stored counts does nothing
        // at all.
        frequencyData?.run {
            frequencyDataByCampaign.remove(campaignId)
            sdkInstance.taskHandler.submit(
                Job(
                    "UPDATE_DEVICE_LEVEL_FREQUENCY_DATA_TASK",
                    false,
                    ScheduledTask(
                        context,
                        sdkInstance,
                        this,
                        System.currentTimeMillis(),
                        0,
                    ),
                ),
            )
        }
    }

    internal fun setInAppContext(inAppContext: Set<String>) {
        try {
            sdkInstance.logger.log { "InAppController setInAppContext() : $inAppContext" }
            val cache = ComponentRegistry.getInAppCache(sdkInstance)
            // The set is stored in the cache first and the runnable is queued afterwards; an
            // exception from either step is only logged.
            cache.inAppContext = inAppContext

            sdkInstance.taskHandler.executeRunnable(ControllerRunnable(this, 14))
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "InAppController setInAppContext() : " }
        }
    }

    internal fun setInAppPaused(isPaused: Boolean) {
        sdkInstance.logger.log { "InAppController setInAppPaused() : $isPaused" }
        // Read by showTriggeredInApp and the test in-app event sync; cleared again by resetInApp.
        isInAppBlocked = isPaused
    }

    internal fun cancelCampaign(campaignId: String) {
        try {
            // An id with no scheduled show is ignored without a log.
            val deferredTask = ComponentRegistry.getInAppCache(sdkInstance)
                .pendingCampaigns[campaignId]
            if (deferredTask != null) {
                val future = deferredTask.future

                sdkInstance.logger.log {
                    "InAppController cancelCampaign() : cancelling ${deferredTask.payload.campaignId}"
                }

                // cancel(true) may interrupt the show task if it has already started. If the task
                // had already finished, cancel fails, isCancelled stays false and no
                // CANCELLED_BEFORE_DELAY status is tracked. This method leaves the entry in
                // pendingCampaigns; cancelAllCampaigns clears the whole map.
                future.cancel(true)

                if (future.isCancelled) {
                    ComponentRegistry.getTaskHandler(sdkInstance).trackPayloadStatus(
                        deferredTask.payload,
                        CampaignDeliveryStatus.CANCELLED_BEFORE_DELAY,
                    )
                    sdkInstance.logger.log {
                        "InAppController cancelCampaign() : cancelled ${deferredTask.payload.campaignId}"
                    }
                }
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "InAppController cancelCampaign() : " }
        }
    }

    internal fun cancelAllCampaigns() {
        synchronized(campaignLock) {
            try {
                sdkInstance.logger.log { "InAppController cancelAllCampaigns() : " }
                // cancelCampaign only reads the map while it is iterated here. The clear in
                // finally runs even when something throws, so the map is always empty afterwards.
                ComponentRegistry.getInAppCache(sdkInstance).pendingCampaigns.forEach { (id, _) ->
                    cancelCampaign(id)
                }
            } catch (e: Throwable) {
                sdkInstance.logger.log(1, e) { "InAppController cancelAllCampaigns() : " }
            } finally {
                ComponentRegistry.getInAppCache(sdkInstance).pendingCampaigns.clear()
            }
        }
    }

    internal fun onDataClearRequest(
        context: Context,
        sdkInstance: SdkInstance,
        dataClearRequestTriggerPoint: DataClearRequestTriggerPoint,
    ) {
        try {
            sdkInstance.logger.log { "InAppController onDataClearRequest() : " }
            // Repository data for the trigger point is deleted first and the triggered handler is
            // reset second; a failure in the delete skips the reset and is logged without the
            // exception.
            ComponentRegistry.getLocalRepository(context, sdkInstance)
                .deleteData(dataClearRequestTriggerPoint)
            ComponentRegistry.getTriggeredHandler(context, sdkInstance).reset()
        } catch (e: Throwable) {
            sdkInstance.logger.log { "InAppController onDataClearRequest() : failed" }
        }
    }

    internal fun deleteTestInAppData(context: Context) {
        sdkInstance.logger.log { "InAppController deleteTestInAppData() : " }
        // The in-memory test campaign and screen are cleared outside the try, so they are dropped
        // even if the stored test events or the test_inapp_meta key cannot be removed.
        ComponentRegistry.getInAppCache(sdkInstance).apply {
            testCampaign = null
            testScreen = null
        }
        val localRepository = ComponentRegistry.getLocalRepository(context, sdkInstance).localRepository
        val repositorySdkInstance = localRepository.sdkInstance
        try {
            repositorySdkInstance.logger.log { "LocalRepository deleteTestInAppData() : " }
            localRepository.clearTestInAppEvents()
            localRepository.dataAccessor.preference.removeKey("test_inapp_meta")
        } catch (e: Throwable) {
            // Repository failures are logged and swallowed, so the completion log below is printed
            // either way.
            repositorySdkInstance.logger.log(1, e) { "LocalRepository deleteTestInAppData() : " }
        }
        sdkInstance.logger.log { "InAppController deleteTestInAppData() : completed" }
    }

    internal fun showSelfHandledInApp(context: Context, callback: SelfHandledCallback) {
        sdkInstance.logger.log { "InAppController showSelfHandledInApp() : " }
        val isEnabled = ComponentRegistry.getLocalRepository(context, sdkInstance).isEnabled()

        // The checks run in order: module disabled, then meta sync finished but failed, then meta
        // sync still running. Only after all three does a show job go out, and each earlier exit
        // answers or parks the callback and returns.
        if (!isEnabled) {
            notifySelfHandledError(sdkInstance, callback, Throwable("InApp Module is disabled"))
            return
        }

        val isSyncCompleted = metaSyncController.isSyncCompleted
        if (isSyncCompleted && !metaSyncController.isSyncSuccessful) {
            sdkInstance.logger.log { "InAppController showSelfHandledInApp() : meta sync failed" }
            notifySelfHandledError(sdkInstance, callback, Throwable("InApp Meta sync has been failed"))
            return
        }

        if (!isSyncCompleted) {
            sdkInstance.logger.log { "InAppController showSelfHandledInApp() : meta sync pending" }
            // A callback already waiting is answered with a failure before the new one replaces it.
            sdkInstance.getRepository().pendingSelfHandledCallback?.let {
                notifySelfHandledError(sdkInstance, it, Throwable("Meta Sync Meta sync pending"))
            }
            // The flag and the stored callback are set together. processPendingActions replays
            // this callback through showSelfHandledInApp, while flushPendingCallbacks answers it
            // with null values.
            hasPendingMetaCallback = true
            sdkInstance.getRepository().pendingSelfHandledCallback = callback
            sdkInstance.logger.log { "InAppController showSelfHandledInApp() : callback queued" }
            return
        }
        // The task receives the application context rather than the one passed in; submit reports
        // whether the job was actually queued.
        val queued = sdkInstance.taskHandler.submit(
            Job(
                "INAPP_SHOW_SELF_HANDLED_TASK",
                true,
                TaskRunner(ContextUtils.getApplicationContext(context), sdkInstance, callback, 25)
            )
        )
        // While another call's task is queued this one is dropped, so it is answered here.
        if (!queued) notifySelfHandledError(sdkInstance, callback, Throwable("Self handled in-app request already queued"))
    }

    internal fun showInAppAsync(context: Context, callback: SelfHandledCampaignsCallback) {
        sdkInstance.logger.log { "InAppController showInAppAsync() : " }
        // Runs straight on the global executor instead of as a taskHandler job, so no queue check
        // applies, and it passes the caller's context unchanged.
        GlobalExecutor.executor().execute(TaskRunner(context, sdkInstance, callback, 26))
    }

    fun startSession(context: Context) {
        synchronized(cacheLock) {
            // isSessionActive is read and written under cacheLock, so a concurrent second caller
            // waits for the first and then returns here.
            if (isSessionActive) {
                sdkInstance.logger.log { "InAppController startSession() : session already active" }
                return
            }
            sdkInstance.logger.log { "InAppController startSession() : " }

            val sessionData = ComponentRegistry.getLocalRepository(context, sdkInstance).getTestInAppMeta()
            if (sessionData == null) {
                sdkInstance.logger.log { "InAppController startSession() : no test in-app session data" }
                return
            }
            val timestamp = System.currentTimeMillis()
            // Example: with sessionStartTime 1,000,000 and now 4,600,001, diff is 3,600,001, past
            // the limit; a diff of exactly 3,600,000 still restores the session.
            val diff = timestamp - sessionData.sessionStartTime
            // A stored test session expires after one hour
            if (diff > 3600000L) {
                sdkInstance.logger.log { "InAppController startSession() : session expired" }
                // onSessionTimeout pauses display and submits the termination job; isSessionActive
                // stays false.
                onSessionTimeout(context)
                return
            }
            ComponentRegistry.getInAppCache(sdkInstance).testCampaign = sessionData
            // A sync that startTestSession left running gets no second task.
            if (testEventExecutor?.isShutdown != false) startTestEventSync(context)
            isSessionActive = true
            sdkInstance.logger.log { "InAppController startSession() : completed" }
        }
    }

    internal fun showInAppForConfig(inAppConfigMeta: CampaignMeta, lifecycleType: LifecycleEvent) {
        sdkInstance.logger.log {
            "InAppController showInAppForConfig() : $inAppConfigMeta, $lifecycleType"
        }
        // Without a current activity no listener is told anything; the InAppData built below
        // carries that activity.
        val activity = InAppStateManager.getCurrentActivity() ?: run {
            sdkInstance.logger.log(1) { "InAppController showInAppForConfig() : activity is null" }
            return
        }

        val campaignId = inAppConfigMeta.campaignId
        val inAppType = inAppConfigMeta.inAppType
        val campaignName = inAppConfigMeta.campaignName
        val deliveryMeta = CampaignData(campaignId, campaignName, inAppConfigMeta.campaignContext)
        val inAppData = InAppData(
            ContextUtils.getAccountMeta(sdkInstance),
            deliveryMeta,
            activity,
        )
        sdkInstance.logger.log { "InAppController showInAppForConfig() : $inAppData" }

        val cache = ComponentRegistry.getInAppCache(sdkInstance)
        // Each listener gets its own postOnMainThread call, so one post is made per listener; an
        // empty listener list does nothing.
        for (listener in cache.lifecycleListeners) {
            ContextUtils.postOnMainThread { LogMessageProvider(lifecycleType, listener, inAppData, 2)() }
        }
    }

    fun resetInApp(context: Context) {
        try {
            sdkInstance.logger.log { "InAppController resetInApp() : " }
            // Pending delayed shows are cancelled first, so timers still waiting cannot show an
            // in-app after the dismissal below.
            cancelAllCampaigns()

            ComponentRegistry.getInAppCache(sdkInstance).apply {
                setInAppPaused(false)
                // Queued nudges are dropped, so a later processPendingActions finds the list empty
                // even if hasPendingNudge is still set.
                pendingNudges.clear()
            }

            // Only the executor field is shut down here; the test event executor keeps running.
            executor?.shutdown()

            // The activity is let go at pause, before the app is in the background: the in-apps
            // are dismissed through the activity their views are on.
            InAppViewUtils.dismissAllInApps(InAppRegistry.currentViews.values.firstOrNull()?.context ?: context, sdkInstance)
            // Without a registered instance, the campaign logging and the two jobs are skipped.
            // The cancellations, unpause and dismissal above have already happened by then.
            if (InstanceRegistry.getInstance(sdkInstance.instanceMeta.instanceId) == null) {
                sdkInstance.logger.log { "InAppController resetInApp() : instance not found" }
                return
            }
            sdkInstance.logger.log { "InAppController resetInApp() : instance found" }

            if (!isSyncSkipped) {
                val deliveryLogger = ComponentRegistry.getTaskHandler(sdkInstance)
                val campaignMetaList = ComponentRegistry.getInAppCache(sdkInstance).campaignMetaList
                deliveryLogger.sdkInstance.logger.log {
                    "DeliveryLogger logCampaignsStatus() : $campaignMetaList"
                }
                // Each cached campaign meta gets the SESN_UNCHNG reason; an empty list logs only
                // the list itself.
                for (campaign in campaignMetaList) {
                    deliveryLogger.logCampaignReason(campaign, "SESN_UNCHNG")
                }
            }
            isSyncSkipped = false
            sdkInstance.taskHandler.submit(
                Job(
                    "TEST_IN_APP_EVENT_SYNC_TASK",
                    false,
                    SdkTask(sdkInstance, context, 0),
                ),
            )
            sdkInstance.taskHandler.submit(
                Job(
                    "INAPP_UPLOAD_STATS_TASK",
                    true,
                    SdkTask(sdkInstance, context, 1),
                ),
            )
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "InAppController resetInApp() : " }
        }
    }

    fun fetchInAppMeta(context: Context) {
        sdkInstance.logger.log { "InAppController fetchInAppMeta() : " }
        sdkInstance.taskHandler.submit(
            Job(
                "FETCH_IN_APP_META_TASK",
                true,
                SdkTask(context, sdkInstance, 2),
            ),
        )
    }

    fun onCampaignReceived(activity: Activity, payload: CampaignPayload) {
        sdkInstance.logger.log { "InAppController onCampaignReceived() : ${payload.campaignId}" }

        val applicationContext = activity.applicationContext
        // The shared ConfigurationChangeHandler is created with a double-checked lock. The
        // unlocked null check skips the lock once an instance exists, and the check inside the
        // lock keeps two threads from each creating one.
        if (ConfigurationChangeHandler.instance == null) {
            synchronized(ConfigurationChangeHandler::class.java) {
                val handler = ConfigurationChangeHandler.instance ?: ConfigurationChangeHandler(0)
                ConfigurationChangeHandler.instance = handler
            }
        }
        try {
            sdkInstance.logger.log {
                "ConfigurationChangeHandler onCampaignReceived() : ${payload.campaignId}"
            }
            // Non-intrusive and in-app campaign metas are appended to the holder's list, while any
            // other kind replaces the single campaignMeta. If conversion or storing throws, both
            // the single meta and the pending list are cleared, so no partial state is left.
            when (
                val inAppConfigMeta = payload.toInAppConfigMeta(sdkInstance)
            ) {
                is NonIntrusiveInAppConfigMeta, is InAppCampaignMeta -> {
                    InAppConfigHolder.add(inAppConfigMeta)
                }
                else -> {
                    InAppConfigHolder.campaignMeta = inAppConfigMeta
                }
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "ConfigurationChangeHandler onCampaignReceived() : " }
            InAppConfigHolder.campaignMeta = null
            InAppConfigHolder.pending.clear()
        }

        // These steps run even when the holder update above failed: the shown event is tracked, a
        // write of any stored capping counts is submitted, and a job sets the campaign state to
        // SHOWN.
        trackShown(
            applicationContext,
            sdkInstance,
            CampaignData(payload.campaignId, payload.campaignName, payload.campaignContext),
        )
        updateDeviceLevelFrequency(applicationContext, payload.campaignId)
        EncoderAdapter.update(sdkInstance, payload.campaignId)
        sdkInstance.taskHandler.execute(
            Job(
                "INAPP_UPDATE_CAMPAIGN_STATE_TASK",
                false,
                StateUpdateTask(
                    12,
                    applicationContext,
                    sdkInstance,
                    CampaignStateUpdateType.SHOWN,
                    payload.campaignId,
                ),
            ),
        )
        // The payload is converted a second time. If that throws, runCatching yields null and the
        // lifecycle listeners hear nothing about SHOWN, with no further log.
        runCatching { payload.toInAppConfigMeta(sdkInstance) }.getOrNull()?.let {
            showInAppForConfig(
                it,
                LifecycleEvent.SHOWN,
            )
        }
    }

    fun onLogout(context: Context) {
        sdkInstance.logger.log { "InAppController onLogout() : " }

        // The frequency sync runs first, before the repository is reset and its logout data
        // deleted. The meta sync state, pending shows and the test sync are stopped before stats
        // are sent.
        syncUserActivityFrequency(context, sdkInstance, SyncReason.ON_LOGOUT)
        metaSyncController.clear()
        cancelAllCampaigns()
        stopExecutor()
        ComponentRegistry.getTaskHandler(sdkInstance).sendStats(context)
        val inAppRepository = ComponentRegistry.getLocalRepository(context, sdkInstance)
        inAppRepository.apply {
            sdkInstance.logger.log { "InAppRepository onLogout() : " }
            reset()
            ComponentRegistry.getSyncHandler(sdkInstance).clear(context)
            deleteData(DataClearRequestTriggerPoint.LOGOUT_USER)
        }
        ComponentRegistry.getTriggeredHandler(context, sdkInstance).reset()
    }

    fun flushPendingCallbacks() {
        // Each block clears its flag before answering. Callbacks are answered with empty results
        // (null values, an empty list) instead of showing anything, unlike processPendingActions,
        // which replays the requests. A flag with no stored callback is cleared without any call.
        if (hasPendingMetaCallback) {
            sdkInstance.logger.log { "InAppController flushPendingCallbacks() : self handled callback" }
            hasPendingMetaCallback = false
            sdkInstance.getRepository().pendingSelfHandledCallback?.run {
                notifySelfHandledCallback(sdkInstance, null, null, this)
                sdkInstance.getRepository().pendingSelfHandledCallback = null
            }
        }
        if (hasPendingTriggerCallback) {
            sdkInstance.logger.log { "InAppController flushPendingCallbacks() : self handled list callback" }
            hasPendingTriggerCallback = false
            sdkInstance.getRepository().pendingSelfHandledCampaignsCallback?.run {
                notifyCampaignsCallback(sdkInstance, emptyList(), null, this)
                sdkInstance.getRepository().pendingSelfHandledCampaignsCallback = null
            }
        }
    }

    fun processPendingActions(context: Context) {
        sdkInstance.logger.log { "InAppController processPendingActions() : " }
        // Parked requests are replayed in a fixed order: display request, self-handled callback,
        // campaigns-list callback, one queued nudge, session change, then trigger events and the
        // campaign map. Every flag is cleared before its replay, so a replay that has to park
        // again sets the flag anew.
        if (pendingRegistration) {
            sdkInstance.logger.log(3) { "InAppController processPendingActions() : pending showInApp" }
            pendingRegistration = false
            // InAppHelper's shared instance is created lazily with the same double-checked lock
            // used for ConfigurationChangeHandler.
            val helper = InAppHelper.instance ?: synchronized(InAppHelper::class.java) {
                val instance = InAppHelper.instance ?: InAppHelper()
                InAppHelper.instance = instance
                instance
            }
            helper.showInApp(context, sdkInstance.instanceMeta.instanceId)
        }
        if (hasPendingMetaCallback) {
            sdkInstance.logger.log(3) { "InAppController processPendingActions() : pending self handled" }
            hasPendingMetaCallback = false
            sdkInstance.getRepository().pendingSelfHandledCallback?.run {
                showSelfHandledInApp(context, this)
                sdkInstance.getRepository().pendingSelfHandledCallback = null
            }
        }
        if (hasPendingTriggerCallback) {
            sdkInstance.logger.log(3) { "InAppController processPendingActions() : pending self handled list" }
            hasPendingTriggerCallback = false
            sdkInstance.getRepository().pendingSelfHandledCampaignsCallback?.run {
                showInAppAsync(context, this)
                sdkInstance.getRepository().pendingSelfHandledCampaignsCallback = null
            }
        }
        if (hasPendingNudge) {
            hasPendingNudge = false
            // Only one nudge is shown per call, even if several are queued.
            showNextNudge(context)
        }
        if (hasPendingSessionChange) {
            sdkInstance.logger.log(3) { "InAppController processPendingActions() : pending session change" }
            hasPendingSessionChange = false
            showOnSessionChange(context)
        }
        with(ComponentRegistry.getTriggeredHandler(context, sdkInstance)) {
            // The handler's pendingTriggerEvents list is locked while it is handled and cleared.
            // If handleEvent throws, the list is not cleared, so all its events stay for the next
            // call, including those already handled.
            synchronized(pendingTriggerEvents) {
                try {
                    if (pendingTriggerEvents.isNotEmpty()) {
                        sdkInstance.logger.log { "TriggerEventHandler : processing pending trigger events" }
                        pendingTriggerEvents.forEach { event ->
                            this.handleEvent(event)
                        }
                        pendingTriggerEvents.clear()
                        sdkInstance.logger.log { "TriggerEventHandler : processed pending trigger events" }
                    }
                } catch (e: Throwable) {
                    sdkInstance.logger.log(1, e) { "TriggerEventHandler : " }
                }
            }
        }

        // Buffered events and stored test events are flushed only after the trigger events above
        // have been handled.
        eventHandler.flush(sdkInstance)
        ComponentRegistry.getStorageHandler(sdkInstance).flushTestEvents()

        with(ComponentRegistry.getTriggeredHandler(context, sdkInstance)) {
            sdkInstance.logger.log { "TriggerEventHandler : processing pending campaigns" }
            // The campaign map is flushed as one unit and cleared only if flushMap does not throw.
            // Unlike the trigger events, no lock is taken here.
            val map = campaignMetaMap
            try {
                if (map.isNotEmpty()) {
                    sdkInstance.logger.log { "TriggerEventHandler : flushing pending campaigns" }
                    this.flushMap(map)
                    map.clear()
                }
            } catch (e: Throwable) {
                sdkInstance.logger.log(1, e) { "TriggerEventHandler : " }
            }
        }
    }

    fun onSessionTimeout(context: Context) {
        sdkInstance.logger.log { "InAppController onSessionTimeout() : " }
        // Display is paused before the stored session is read, so it stays paused even when no
        // test session exists; resetInApp unpauses it.
        setInAppPaused(true)
        val sessionData =
            ComponentRegistry.getLocalRepository(context, sdkInstance).getTestInAppMeta() ?: return
        sdkInstance.logger.log { "InAppController onSessionTimeout() : terminating test session" }
        sdkInstance.taskHandler.submit(
            createSessionTerminationTask(
                context,
                sdkInstance,
                SessionTerminationMeta(SessionEventType.SESSION_TIMEOUT, sessionData),
            ),
        )
        sdkInstance.logger.log { "InAppController onSessionTimeout() : completed" }
    }

    fun onSessionTerminated(context: Context, sessionTerminationMeta: SessionTerminationMeta) {
        sdkInstance.logger.log { "InAppController onSessionTerminated() : $sessionTerminationMeta" }
        // Only a session queued in sessionCampaign is started; the termination meta is logged but
        // not otherwise used.
        sessionCampaign?.run {
            startTestSession(context, this)
        }
    }

    fun setSessionTerminating(isTerminating: Boolean) {
        sdkInstance.logger.log { "InAppController setSessionTerminating() : $isTerminating" }
        sessionTerminating = isTerminating
    }

    /**
     * Forgets the closed test in-app session in memory: its meta, campaign and events, and stops
     * the test event sync.
     */
    fun clearSessionCache() {
        sdkInstance.logger.log { "InAppController clearSessionCache() : " }
        // isSessionActive is cleared last, after the cache is emptied and the sync stopped, so a
        // later startSession can restore a stored session again.
        ComponentRegistry.getInAppCache(sdkInstance).apply {
            testCampaign = null
            testScreen = null
            campaign = null
            testInAppEvents.clear()
        }
        stopExecutor()
        isSessionActive = false
    }

    /**
     * Loads the stored campaigns into the cache again and syncs the meta at once, so the live
     * campaigns replace the ones of a test session.
     */
    fun refreshCampaigns(context: Context) {
        sdkInstance.logger.log { "InAppController refreshCampaigns() : " }
        ComponentRegistry.getInAppCache(sdkInstance)
            .updateCache(ComponentRegistry.getLocalRepository(context, sdkInstance))
        syncMetaData(context, AnimationTrigger.IMMEDIATE, null)
    }

    fun syncImmediately(context: Context, data: UserStateData) {
        sdkInstance.logger.log { "InAppController syncImmediately() : " }
        // Takes the same sync path as refreshCampaigns, but passes the caller's user state and
        // does not reload the cache.
        syncMetaData(context, AnimationTrigger.IMMEDIATE, data)
    }

    internal fun showNextNudge(context: Context) {
        try {
            sdkInstance.logger.log(3) { "InAppController showNextNudge() : " }
            val list = ComponentRegistry.getInAppCache(sdkInstance).pendingNudges
            // The oldest nudge is taken first, and an empty list returns quietly. The nudge is
            // removed before showNudge runs, so if showNudge must wait for the meta sync it
            // appends it again at the tail.
            if (list.isEmpty()) return
            val nudge = list[0]
            list.remove(nudge)
            sdkInstance.logger.log(3) { "InAppController showNextNudge() : $nudge" }
            showNudge(context, nudge)
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "InAppController showNextNudge() : " }
        }
    }

    /** A nudge is about to be shown, so no nudge waits for the meta sync any more. */
    fun prepareDisplay(context: Context) {
        hasPendingNudge = false
    }

    fun scheduleCampaignShow(
        context: Context,
        campaign: Campaign,
        payload: CampaignPayload,
        callback: SelfHandledCallback?,
        triggerType: TriggerType,
    ) {
        try {
            sdkInstance.logger.log {
                "InAppController scheduleCampaignShow() : ${payload.campaignId}, $campaign"
            }
            // The delay is in seconds: a delay of 5 shows the campaign about 5 seconds from now,
            // and 0 runs it as soon as the shared scheduler has a free thread.
            val delay = campaign.campaignMeta.displayControl.delay
            val runnable = ShowInAppTask(
                this,
                context,
                campaign,
                payload,
                callback,
                triggerType,
                2,
            )
            // The timer runs on the shared InAppExecutors scheduler, not the task handler; the
            // returned future is what cancelCampaign cancels.
            val scheduled = InAppExecutors.scheduler.schedule(runnable, delay, TimeUnit.SECONDS)
            sdkInstance.logger.log { "InAppController scheduleCampaignShow() : scheduled ${payload.campaignId}" }
            // Stored after scheduling and keyed by campaignId. A later schedule for the same id
            // replaces the entry and cancels the earlier timer, so cancelCampaign reaches the one left.
            ComponentRegistry.getInAppCache(sdkInstance)
                .pendingCampaigns.put(payload.campaignId, ScheduledCampaign(payload, scheduled))?.future?.cancel(true)
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "InAppController scheduleCampaignShow() : ${payload.campaignId}" }
        }
    }

    internal fun startTestEventSync(context: Context) {
        try {
            sdkInstance.logger.log { "InAppController startTestEventSync() : " }
            // Each call schedules one more copy of this task. startSession and startTestSession
            // call it only when the executor is missing or shut down, which keeps a single
            // repeating copy.
            val r = InAppTask(this, context, 0)
            DefaultLogger.print { "InAppController startTestEventSync() : scheduling" }

            val currentExecutor = testEventExecutor
            // A new single-thread scheduler is built only when none exists or stopExecutor has
            // shut the old one down. poolType is fixed to SCHEDULED_POOL, so the cast below holds.
            if (currentExecutor == null || currentExecutor.isShutdown) {
                val poolType = PoolType.SCHEDULED_POOL
                // The instance id in the thread name tells each SdkInstance's sync thread apart.
                val tag = "InApp-Test-Event-Sync" + sdkInstance.instanceMeta.instanceId
                val threadFactory = NamedThreadFactory(tag, 1)
                val service: ExecutorService = when (poolType) {
                    PoolType.UNRESTRICTED_POOL_SIZE -> Executors.newCachedThreadPool(threadFactory)
                    PoolType.RESTRICTED_POOL_SIZE -> Executors.newFixedThreadPool(1, threadFactory)
                    PoolType.SCHEDULED_POOL -> Executors.newScheduledThreadPool(1, threadFactory)
                }
                testEventExecutor = service as ScheduledExecutorService
            }
            // The first run comes 20 seconds after scheduling, and each later run 20 seconds after
            // the previous one finishes. Under ScheduledExecutorService rules, a run that throws
            // stops all further runs.
            testEventExecutor?.scheduleWithFixedDelay(
                r,
                20L,
                20L,
                TimeUnit.SECONDS,
            )
        } catch (e: Throwable) {
            DefaultLogger.print(1, e) { "InAppController startTestEventSync() : " }
        }
    }

    fun showTriggeredInApp(context: Context) {
        try {
            val applicationContext = ContextUtils.getApplicationContext(context)
            sdkInstance.logger.log { "InAppController showTriggeredInApp() : " }

            // Before initialisation the request is retried as a runnable on the task handler
            // rather than dropped.
            if (!StorageHelper.getInstanceState(sdkInstance).initialisationState.isInitialised) {
                sdkInstance.logger.log(3) { "InAppController showTriggeredInApp() : sdk not ready, retrying" }
                sdkInstance.taskHandler.executeRunnable(InAppTask(this, applicationContext, 2))
                return
            }
            val activity: Activity = InAppStateManager.getCurrentActivity() ?: run {
                sdkInstance.logger.log(1) { "InAppController showTriggeredInApp() : activity is null" }
                return
            }
            val screenData = ComponentRegistry.getInAppCache(sdkInstance).screenData
            val currActivityScreenName = InAppStateManager.getCurrentActivityName()
            val currActivityOrientation = getCurrentOrientation(activity)
            screenData?.run {
                // Example: a stored name A with orientation 1 blocks when the current activity is
                // B, or is A in orientation 2. A stored name of null with orientation -1 counts as
                // no screen yet and never blocks. The return also skips the screenData update
                // below.
                if ((name != null || orientation != -1) && (name != currActivityScreenName || orientation != currActivityOrientation)
                ) {
                    sdkInstance.logger.log { "InAppController showTriggeredInApp() : screen changed" }

                    return
                }
            }

            sdkInstance.logger.log { "InAppController showTriggeredInApp() : tracking test in-app event" }
            val testMeta = TestInAppEventTrackingData(
                "SHOW_INAPP_TRIGGERED",
                getCurrentState(sdkInstance),
            )
            sdkInstance.logger.log { "InAppController showTriggeredInApp() : $testMeta" }
            // Without a test campaign the event is built and logged but not stored.
            if (ComponentRegistry.getInAppCache(sdkInstance).testCampaign == null) {
                sdkInstance.logger.log { "InAppController showTriggeredInApp() : no test in-app session" }
            } else {
                ComponentRegistry.getStorageHandler(sdkInstance).onTestInAppEventTriggered(testMeta)
            }
            ComponentRegistry.getInAppCache(sdkInstance).screenData = ScreenData(
                InAppStateManager.getCurrentActivityName(),
                getCurrentOrientation(activity),
            )
            // Checked after the test event and screen update, so both happen even while display is
            // paused.
            if (isInAppBlocked) {
                sdkInstance.logger.log { "InAppController showTriggeredInApp() : in-app display paused" }
                return
            }

            val isEnabled = ComponentRegistry.getLocalRepository(
                applicationContext,
                sdkInstance,
            ).isEnabled()
            // A disabled module returns without a log and without parking the request.
            if (!isEnabled) return

            // When the meta is not synced, the request is parked in pendingRegistration for
            // processPendingActions instead of being queued.
            if (!metaSyncController.isSynced()) {
                sdkInstance.logger.log { "InAppController showTriggeredInApp() : meta not synced" }
                pendingRegistration = true
                return
            }
            sdkInstance.taskHandler.submit(
                Job(
                    "INAPP_SHOW_TASK",
                    true,
                    SdkTask(applicationContext, sdkInstance, 4),
                ),
            )
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "InAppController showTriggeredInApp() : " }
        }
    }

    /**
     * Shows what is due after [trigger] (app open ...): the in-app of the current screen, or, when
     * a [callback] is given, the self-handled one through it.
     */
    fun showTriggeredCampaign(context: Context, trigger: AnimationTrigger, callback: SelfHandledCallback?) {
        sdkInstance.logger.log { "InAppController showTriggeredCampaign() : trigger: $trigger" }
        if (callback == null) {
            showTriggeredInApp(context)
        } else {
            showSelfHandledInApp(context, callback)
        }
    }

    fun showNudge(context: Context, inAppPosition: InAppPosition) {
        try {
            sdkInstance.logger.log { "InAppController showNudge() : $inAppPosition" }
            val applicationContext = context.applicationContext
            // Before initialisation the request is retried as a runnable, as in
            // showTriggeredInApp.
            if (!StorageHelper.getInstanceState(sdkInstance).initialisationState.isInitialised) {
                sdkInstance.logger.log(3) { "InAppController showNudge() : sdk not ready, retrying" }

                sdkInstance.taskHandler.executeRunnable(
                    TaskRunner(this, applicationContext, inAppPosition, 29),
                )
                return
            }
            // The position is recorded before the enabled and sync checks, so it is kept even when
            // no nudge is shown.
            EncoderAdapter.addPosition(sdkInstance, inAppPosition)
            if (!ComponentRegistry.getLocalRepository(applicationContext, sdkInstance).isEnabled()) return
            if (!metaSyncController.isSynced()) {
                sdkInstance.logger.log { "InAppController showNudge() : meta not synced" }
                hasPendingNudge = true
                ComponentRegistry.getInAppCache(sdkInstance).pendingNudges.add(inAppPosition)
                return
            }
            sdkInstance.logger.log { "InAppController showNudge() : showing nudge" }
            sdkInstance.taskHandler.submit(
                Job(
                    "INAPP_SHOW_NUDGE_TASK",
                    false,
                    TaskRunner(applicationContext, sdkInstance, inAppPosition, 28),
                ),
            )
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "InAppController showNudge() : " }
        }
    }

    fun showOnSessionChange(context: Context) {
        try {
            val applicationContext = ContextUtils.getApplicationContext(context)
            sdkInstance.logger.log { "InAppController showOnSessionChange() : " }

            if (!StorageHelper.getInstanceState(sdkInstance).initialisationState.isInitialised) {
                sdkInstance.logger.log(3) { "InAppController showOnSessionChange() : sdk not ready, retrying" }
                sdkInstance.taskHandler.executeRunnable(
                    InAppTask(this, applicationContext, 1),
                )
                return
            }

            // Unlike showTriggeredInApp and showNudge, no enabled check is made before parking or
            // queueing.
            if (!metaSyncController.isSynced()) {
                sdkInstance.logger.log { "InAppController showOnSessionChange() : meta not synced" }
                hasPendingSessionChange = true
                return
            }
            sdkInstance.taskHandler.submit(
                Job(
                    "INAPP_SHOW_ON_SESSION_CHANGE_TASK",
                    true,
                    SdkTask(applicationContext, sdkInstance, 3),
                ),
            )
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "InAppController showOnSessionChange() : " }
        }
    }

    internal fun checkAndShowTriggerBased(context: Context, map: LinkedHashMap<Campaign, Event>) {
        try {
            sdkInstance.logger.log { "InAppController checkAndShowTriggerBased() : $map" }
            // The job gets the application context and the campaign-to-event map; errors building
            // or submitting it are only logged.
            sdkInstance.taskHandler.submit(
                Job(
                    "INAPP_CHECK_AND_SHOW_TRIGGER_BASED_TASK",
                    false,
                    EventDispatchTask(
                        ContextUtils.getApplicationContext(context),
                        sdkInstance,
                        map,
                    ),
                ),
            )
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "InAppController checkAndShowTriggerBased() : " }
        }
    }

    fun stopExecutor() {
        sdkInstance.logger.log { "InAppController stopExecutor() : " }

        // shutdownNow interrupts a sync run in progress and drops the next scheduled one. The
        // field keeps the shut-down executor, which startTestEventSync replaces on the next start.
        if (testEventExecutor != null && !testEventExecutor!!.isShutdown) {
            sdkInstance.logger.log { "InAppController stopExecutor() : shutting down test event executor" }
            testEventExecutor?.shutdownNow()
        }
    }

    fun startTestSession(context: Context, testInAppMeta: TestInAppMeta) {
        try {
            sdkInstance.logger.log { "InAppController startTestSession() : $testInAppMeta" }
            val sessionTimeMillis = System.currentTimeMillis()
            val campaignId = testInAppMeta.campaignId
            val campaignAttributes = testInAppMeta.campaignAttributes
            val inAppVersion = testInAppMeta.testInAppVersion
            // A fresh meta is built with the current time and written to the repository as JSON;
            // the cache below keeps the meta as passed, not this copy.
            val meta = TestInAppMeta(sessionTimeMillis, campaignId, inAppVersion, campaignAttributes)
            ComponentRegistry.getLocalRepository(context, sdkInstance)
                .write(JsonFormat.default.encodeToString(TestInAppMeta.serializer(), meta))
            ComponentRegistry.getInAppCache(sdkInstance).testCampaign = testInAppMeta
            EncoderAdapter.trackTestInAppEvent(
                sdkInstance,
                TestInAppEventTrackingData(
                    "TEST_INAPP_SESSION_STARTED",
                    getCurrentState(sdkInstance),
                ),
            )
            EncoderAdapter.trackTestInAppEvent(
                sdkInstance,
                TestInAppEventTrackingData(
                    "TEST_INAPP_NOTIFICATION_CLICKED",
                    getCurrentState(sdkInstance),
                ),
            )
            // A sync still running gets no second task.
            synchronized(cacheLock) {
                if (testEventExecutor?.isShutdown != false) startTestEventSync(context)
            }
            // The previous sync state is cleared, then an immediate sync starts with no user
            // state; both callbacks only log.
            metaSyncController.clear()
            val onSuccess = { sdkInstance.logger.log { "InAppController startTestSession() : meta sync completed" } }
            val onFailure = { sdkInstance.logger.log { "InAppController startTestSession() : meta sync failed" } }
            metaSyncController.sync(context, AnimationTrigger.IMMEDIATE, null, onSuccess, onFailure)
            // The session's campaign is fetched by its draft id and shown.
            sdkInstance.taskHandler.submit(Job("INAPP_SHOW_TEST_INAPP_TASK", true, TaskRunner(context, sdkInstance, campaignId, 24)))
            ComponentRegistry.getStorageHandler(sdkInstance).flushTestEvents()
            // Cleared at the end so onSessionTerminated does not start this session again; an
            // exception earlier in the method leaves it set.
            sessionCampaign = null
            sdkInstance.logger.log { "InAppController startTestSession() : started $meta" }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "InAppController startTestSession() : " }
        }
    }
}
