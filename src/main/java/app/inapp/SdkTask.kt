/*
 * Runs one in-app messaging lifecycle job, picked by taskType: a full sync, a stats upload, app
 * open handling, session start and screen load campaign display, a background data sync, expired
 * data cleanup and, for any other code, activity launch tracking. Every branch resolves its
 * collaborators through ComponentRegistry for the given SdkInstance, so the task itself holds only
 * a context, the instance and the code. Most branches catch Throwable and log it, so a failing job
 * ends without throwing; codes 0, 5 and 6 have no catch and let exceptions leave run().
 */
package app.inapp

import android.content.Context
import core.model.SdkInstance
import inapp.component.ComponentHolder
import logging.Logger2 as Logger
import session.meta.TriggerType
import ui.style.AnimationTrigger as LifecycleEvent
import ui.style.SelfHandledCampaignPayload
import app.sdk.core.StorageHelper
import core.reporting.ReportsManager
import core.reporting.SyncTrigger
import inapp.logs.InAppRepository
import inapp.attributes.TestInAppEventTrackingData
import core.time.TimeUtils
import ui.style.AnimationTrigger

class SdkTask(
    val context: Context,
    val sdkInstance: SdkInstance,
    val taskType: Int,
) : Runnable {

    /**
     * Takes the instance before the context and forwards both to the primary constructor in its
     * order; either form builds the same task.
     */
    constructor(sdkInstance: SdkInstance, context: Context, taskType: Int) : this(context, sdkInstance, taskType)

    override fun run() {
        when (taskType) {
            0 -> {
                val handler = ComponentRegistry.getSyncHandler(sdkInstance)

                handler.syncAll(context)
            }

            1 -> {
                // Logging and the repository lookup below use the handler's own sdkInstance rather
                // than this task's field.
                val handler = ComponentRegistry.getTaskHandler(sdkInstance)
                val handlerInstance = handler.sdkInstance
                try {
                    val repository = ComponentRegistry.getLocalRepository(context, handlerInstance)
                    // When stats are disabled nothing is sent, uploaded or timestamped. Otherwise
                    // an exception while sending or uploading skips updateLastSyncTime, so the
                    // last sync time only moves after both steps succeed.
                    if (handler.isStatsEnabled()) {
                        handler.sendStats(context)
                        repository.uploadStats()
                        repository.updateLastSyncTime()
                    }
                } catch (t: Throwable) {
                    handlerInstance.logger.log(1, t) { "sync() : Error while syncing data" }
                }
            }

            2 -> {
                val assetManager = ComponentHolder(context, sdkInstance, ComponentRegistry.getLocalRepository(context, sdkInstance), 19)
                val repository = assetManager.third as InAppRepository
                try {
                    sdkInstance.logger.log { "onAppOpen() : processing app open" }
                    // With no stored delete time the default 0 makes the check pass on the first
                    // run; after a delete at time 1000 the next one happens only once the current
                    // time exceeds 1900, so at 1901 but not at 1900.
                    val currentTime = TimeUtils.currentSeconds()
                    // stored HTML assets are deleted at most once every 900 seconds
                    if (repository.localRepository.dataAccessor.preference.getLong(
                            "inapp_html_assets_delete_time",
                            0L
                        ) + 900L < currentTime
                    ) {
                        assetManager.deleteHtmlAssets()
                        // The new delete time is saved only after deleteHtmlAssets returns, so a
                        // failed delete keeps the old time and is tried again the next time this
                        // branch runs.
                        repository.localRepository.dataAccessor.preference.putLong(
                            "inapp_html_assets_delete_time",
                            currentTime
                        )
                    }
                    // Meta data is synced with the APP_OPEN trigger before triggered campaigns for
                    // the same event are shown.
                    ComponentRegistry.getController(sdkInstance).syncMetaData(context, AnimationTrigger.APP_OPEN, null)
                    ComponentRegistry.getController(sdkInstance)
                        .showTriggeredCampaign(context, LifecycleEvent.APP_OPEN, null)
                } catch (t: Throwable) {
                    sdkInstance.logger.log(1, t) { "onAppOpen() : Error while processing app open" }
                }
            }

            3 -> {
                val campaignFetcher = CampaignFetcher(context, sdkInstance)
                try {
                    sdkInstance.logger.log { "onSessionStart() : processing session start campaigns" }
                    // If canShowInApp returns false, nothing happens after the opening log line.
                    if (canShowInApp(context, sdkInstance)) {
                        logCurrentInAppState(context, sdkInstance)
                        val globalState = ComponentRegistry.getLocalRepository(context, sdkInstance).localRepository.getGlobalState()
                        val campaigns = ComponentRegistry.getInAppCache(sdkInstance).sessionStartCampaigns
                        val triggerType = TriggerType.SESSION_START
                        // Picks at most one campaign from the cached session start list, judged
                        // against the stored global state; null means none qualifies.
                        val campaign = getEligibleCampaignFromList(context, sdkInstance, globalState, campaigns, triggerType)
                        if (campaign == null) {
                            sdkInstance.logger.log(1) { "onSessionStart() : no eligible campaign" }
                        } else {
                            sdkInstance.logger.log { "onSessionStart() : eligible campaign $campaign" }
                            val payload = campaignFetcher.fetchPayload(campaign, null)
                            if (payload == null) {
                                sdkInstance.logger.log(1) { "onSessionStart() : campaign payload not available" }
                            } else {
                                val listener = ComponentRegistry.getInAppCache(sdkInstance).selfHandledListener
                                // A wrapper is built only when a self-handled listener is
                                // registered; otherwise null is passed on.
                                val listenerWrapper = if (listener != null) CampaignListenerWrapper(listener) else null
                                // The delayed check comes first, so a delayed self-handled
                                // campaign is scheduled through the controller instead of reaching
                                // the self-handled callback.
                                if (isDelayedInApp(campaign)) {
                                    sdkInstance.logger.log { "onSessionStart() : showing non-intrusive campaign" }
                                    ComponentRegistry.getController(sdkInstance)
                                        .scheduleCampaignShow(context, campaign, payload, listenerWrapper, triggerType)
                                } else if (payload.templateType == "SELF_HANDLED") {
                                    sdkInstance.logger.log { "onSessionStart() : notifying self handled campaign" }
                                    notifySelfHandledCallback(
                                        sdkInstance,
                                        payload as SelfHandledCampaignPayload,
                                        campaign,
                                        listenerWrapper
                                    )
                                } else {
                                    sdkInstance.logger.log { "onSessionStart() : showing campaign" }
                                    ComponentRegistry.getController(sdkInstance).viewHandler.showCampaign(
                                        context,
                                        campaign,
                                        payload,
                                        triggerType
                                    )
                                }
                            }
                        }
                    }
                } catch (t: Throwable) {
                    sdkInstance.logger.log(1, t) { "onSessionStart() : Error while processing campaigns" }
                }
            }

            // Same flow as session start, but it uses the screen load list, has no self-handled
            // case and schedules delayed campaigns with a null listener.
            4 -> {
                val campaignFetcher = CampaignFetcher(context, sdkInstance)
                try {
                    sdkInstance.logger.log { "onScreenLoad() : processing screen load campaigns" }
                    if (canShowInApp(context, sdkInstance)) {
                        logCurrentInAppState(context, sdkInstance)
                        val globalState = ComponentRegistry.getLocalRepository(context, sdkInstance).localRepository.getGlobalState()
                        val campaigns = ComponentRegistry.getInAppCache(sdkInstance).screenLoadCampaigns
                        val triggerType = TriggerType.SCREEN_LOAD
                        val campaign = getEligibleCampaignFromList(context, sdkInstance, globalState, campaigns, triggerType)
                        if (campaign == null) {
                            sdkInstance.logger.log(1) { "onScreenLoad() : no eligible campaign" }
                        } else {
                            sdkInstance.logger.log { "onScreenLoad() : eligible campaign $campaign" }
                            val payload = campaignFetcher.fetchPayload(campaign, null)
                            if (payload == null) {
                                sdkInstance.logger.log(1) { "onScreenLoad() : campaign payload not available" }
                            } else if (isDelayedInApp(campaign)) {
                                sdkInstance.logger.log { "onScreenLoad() : showing non-intrusive campaign" }
                                ComponentRegistry.getController(sdkInstance)
                                    .scheduleCampaignShow(context, campaign, payload, null, triggerType)
                            } else {
                                ComponentRegistry.getController(sdkInstance).viewHandler.showCampaign(
                                    context,
                                    campaign,
                                    payload,
                                    triggerType
                                )
                            }
                        }
                    }
                } catch (t: Throwable) {
                    sdkInstance.logger.log(1, t) { "onScreenLoad() : Error while processing campaigns" }
                }
            }

            5 -> {
                // Passes the application context rather than the given one, with uiCall false and
                // the APP_BACKGROUND trigger.
                ReportsManager.syncDataToServerNow(
                    context.applicationContext,
                    sdkInstance,
                    SyncTrigger.APP_BACKGROUND,
                    uiCall = false
                )
            }

            6 -> {
                val repository = ComponentRegistry.getLocalRepository(
                    context,
                    sdkInstance
                )
                // No try block wraps this call, so an exception while deleting leaves run()
                // uncaught.
                repository.deleteExpiredData()
            }

            else -> try {
                // Reached for any code outside 0 to 6. The cache is reloaded from the repository
                // only when canShowInApp returns false; the tracking below runs either way.
                if (!canShowInApp(context, sdkInstance)) {
                    sdkInstance.logger.log { "onActivityLaunched() : loading campaigns into cache" }
                    val repository = ComponentRegistry.getLocalRepository(context, sdkInstance)
                    ComponentRegistry.getInAppCache(sdkInstance).updateCache(repository)
                }
                sdkInstance.logger.log { "onActivityLaunched() : tracking activity launch" }
                val stateData = getCurrentState(sdkInstance)
                val eventTrackingData = TestInAppEventTrackingData("ACTIVITY_LAUNCHED", stateData)
                sdkInstance.logger.log { "onActivityLaunched() : $eventTrackingData" }
                // The ACTIVITY_LAUNCHED event with the current state goes to the storage handler
                // only while the cache holds a test campaign; otherwise it is just logged.
                if (ComponentRegistry.getInAppCache(sdkInstance).testCampaign == null) {
                    sdkInstance.logger.log { "onActivityLaunched() : test in-app session not active" }
                } else {
                    ComponentRegistry.getStorageHandler(sdkInstance)
                        .onTestInAppEventTriggered(eventTrackingData)
                }
            } catch (t: Throwable) {
                // Errors here go through the static Logger rather than the instance logger used by
                // the other branches.
                Logger.print(1, t) { "onActivityLaunched() : Error while tracking activity launch" }
            }
        }
    }
}
