/*
 * Runs one of many small background tasks, chosen by an integer kind, with up to three untyped
 * arguments stored in first, second and third. The constructors only fill those slots. run casts
 * the slots back to the types the chosen kind expects, so a kind paired with the wrong arguments
 * fails with a ClassCastException at run time. The tasks cover completing futures, WorkManager
 * bookkeeping, emoji font loading, media period tracking, audio track release, login completion
 * and Flutter channel calls. They also cover in-app, token, compliance, session and user-deletion
 * work against an SdkInstance. Most SDK branches catch every Throwable and only log it, so their
 * failures do not escape run.
 */
package app.runner

import analytics.AnalyticsBridge
import android.app.Activity
import android.content.Context
import android.media.AudioTrack
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.concurrent.futures.CallbackToFutureAdapter
import fontconfig.FontConfigs
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback as LoadCallback
import androidx.lifecycle.Observer
import androidx.work.Logger as WorkLog
import androidx.work.WorkerParameters.RuntimeExtras as WorkExtras
import androidx.work.impl.ExecutionListener as WorkListener
import workruntime.WorkProcessor
import androidx.work.impl.StartStopToken as WorkToken
import androidx.work.impl.WorkLauncherImpl as WorkLauncher
import androidx.work.impl.WorkerWrapper as WorkerRunner
import androidx.work.impl.model.generationalId
import com.google.common.collect.ImmutableList as FrozenCollection
import com.google.common.util.concurrent.ListenableFuture
import appstatus.AppStatus
import attributes.AttributeHandler
import audiolistener.AudioListener
import authsdk.AuthException
import authsdk.ServiceException
import callbacks.MessageCallback
import cameraerrors.OperationException
import app.inapp.campaign.Campaign
import capture.CallbackHolder
import capture.TrackedItem
import com.moengage.core.internal.push.PushManager
import com.moengage.core.internal.push.fcm.FcmHandler
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import app.pelrotro.PelroTroDataCleaner as ComplianceModule
import com.moengage.core.internal.push.pushamp.PushAmpHandler
import app.sdk.core.ComplianceLogMessage as ComplianceMessages
import core.CoreController
import app.sdk.core.GeneralLogMessage as CoreMessages
import app.sdk.core.StorageHelper
import core.CoreProviders
import coreplugin.CorePlugin
import coreplugin.CorePluginMessages
import coreplugin.InboxErrorMessages
import app.logging.LazySwitchSupplier as TokenMessages
import app.runner.CampaignEvaluator as ComplianceController
import app.functions.LogMessageSupplier as CoreLogMessages
import core.CoreUtils
import app.userstate.UserStateData as DataEvent
import app.userstate.UserEvent as DataEventType
import app.logging2.ObserverLogMessage as NotifierMessages
import userdeletion.UserDeletionLogger as DeletionMessages
import deletion.DeletionResultNotifier
import userdeletion.CoreLogMessages as DeletionStatusMessages
import userdeletion.UserDeletionHandler
import deletionlisteners.UserDeletionListener
import deletion.AccountDeletionData
import dispatching.RunSelector
import app.config.InAppCampaignMeta as EmbeddedInAppMeta
import app.config.CampaignMeta as InAppDisplayMeta
import app.config.NonIntrusiveInAppConfigMeta as TriggeredInAppMeta
import app.config.InAppCampaignMeta as ViewInAppMeta
import datamap.CardBuilder as EventAttributes
import eventmodel.EventData
import eventprocessing.EventProcessor
import fontloading.FontMetadataLoader
import fontloading.FontRequestLoader
import fontloading.LoadCallbackBridge
import app.inapp.InAppStateManager as ActivityState
import inapp.AppStateHandler
import app.inapp.ViewBuilderCampaignLog as CampaignMessages
import app.inapp.ConfigurationChangeHandler
import app.inapp.ViewBuilderLogMessage as DisplayMessages
import inapp.HandlerMessages
import app.inapp.InAppController
import app.inapp.CampaignFetcher as InAppDisplayer
import app.inapp.ComponentRegistry as InAppProviders
import app.functions.ContextUtils
import app.inapp.InAppUtils
import app.inapp.addProcessingNudgePosition
import app.inapp.canShowInApp
import app.inapp.getCurrentState
import app.inapp.getDisplaySize
import app.inapp.getEligibleCampaignFromList
import app.inapp.isDelayedInApp
import app.inapp.isModuleEnabled
import app.inapp.isOrientationSupported
import app.inapp.notifyCampaignsCallback
import app.inapp.notifyCampaignsError
import app.inapp.notifySelfHandledCallback
import app.inapp.notifySelfHandledError
import app.inapp.removeProcessingNudgePosition
import inapp.ListMessages
import inapp.SelfHandledCampaignsCallback as MultipleSelfHandledCallback
import app.inapp.getNudgeCampaignsForPosition
import app.inapp.ConfigurationChangeLogMessage as OrientationMessages
import app.inapp.NudgeLogMessage as OrientationMismatchMessages
import inapp.SelfHandledCallback
import ui.style.CampaignPayload
import ui.style.SelfHandledCampaignPayload
import inappplugin.InAppPlugin
import inappplugin.InAppPluginMessages
import inbox.InboxPluginHandler as InboxPlugin
import installlogs.InstallMessages
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.logging.SdkLogMessage as LogMessages
import logging.Logger2 as Logger
import login.LoginRequest
import login.NativeLoginHandler
import login.WebLoginHandler
import media.AudioReleaseState
import media.EntryProcessor
import mediacallbacks.ListenerCallbacks
import mediaqueue.PeriodTracker
import mediasource.PeriodId
import provider.NotifierProvider
import bradeza.BradeZaController as OemTokenHandler
import oemtoken.OemTokenMessages
import oemtoken.TokenRepositories
import org.json.JSONObject
import periodlists.PeriodSource
import app.messaging.action.InAppPosition
import storage.PreferenceStore
import providers.ContextInstanceFactory as ContextFactories
import providers.ContextInstanceFactory as InstanceFactories
import reports.AppStatusMessages
import reports.ReportsMessages
import core.reporting.ReportsManager
import core.reporting.SyncTrigger
import app.events.DispatchLambda as RepositoryMessages
import sdkmodel.ComplianceType
import core.model.RequestFailure
import core.model.ResultSuccess
import core.model.SdkInstance
import push.TokenType
import sessionlog.SessionTracker
import sessionlogs.SessionDataMessages
import storage.PrefsEditorFactory
import switching.EntryContext
import switching.ExecutionSwitch
import inapp.attributes.TestInAppEventTrackingData as TestEventData
import inapp.component.ComponentHolder as TestInAppHandler
import inapp.model.InAppCampaign
import app.ui.dialog.InAppDisplayLogMessage as TestInAppMessages
import inapp.sync.TestInAppHelperLog as TestSessionMessages
import timeline.TimelinePeriod
import moengage.logging.TokenUpdateLogMessage as TokenComparisonMessages
import tokensync.TokenSync
import tokenstore.TokenRepository
import session.meta.SessionTerminationMeta
import session.meta.TriggerType
import workmodels.HandlerContext
import app.tasks2.SdkUtils as SdkState

/** Runnable that carries up to three arguments and runs the task selected by [kind]. */
class TaskRunner : Runnable {

    /**
     * Selects the branch of run. Values 0 through 28 have their own branches, and any other value
     * reaches the final else branch, which shows a nudge through an InAppController.
     */
    @JvmField
    val kind: Int

    /**
     * first, second and third are untyped slots whose meaning depends on kind, and each branch
     * casts them back. For example, kind 21 expects a Context in first, the token String in second
     * and the token handler in third.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        // Stores each argument in its own slot without checking it; a type mismatch shows up only
        // when run casts the slot.
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Takes the value for second as its third parameter, typed String?, so passing a String in
     * that position selects this overload over the all-Any? one.
     */
    constructor(first: Any?, third: Any?, second: String?, kind: Int) {
        this.kind = kind
        this.first = first
        this.third = third
        this.second = second
    }

    /**
     * Takes two Strings first and kind as the third parameter. The first parameter is stored in
     * second and the second parameter in first, which is the layout that branches 11 and 16 read
     * back: method name in second, arguments in first.
     */
    constructor(second: String?, first: String?, kind: Int, third: Any?) {
        this.kind = kind
        this.second = second
        this.first = first
        this.third = third
    }

    /**
     * Fixes kind to 2, so run checks the cancellation flag before invoking the task and completing
     * the completer. The task must be a Kotlin Lambda instance; otherwise the cast here throws
     * ClassCastException and the object is never built.
     */
    constructor(cancelled: AtomicBoolean, future: CallbackToFutureAdapter.Completer<Any?>, task: Function0<*>) {
        kind = 2
        first = cancelled
        second = future
        third = task as Lambda<*>
    }

    /**
     * Deletes the user for the controller's SDK instance and reports the result to the listener on
     * the main thread. The whole flow runs while holding the per-instance deletion handler's
     * monitor. handler.enabled is set before the work and cleared again after a success, a failure
     * or an exception.
     */
    private fun deleteUser() {
        val controller = first as CoreController
        val context = second as Context
        val listener = third as UserDeletionListener
        val sdkInstance = controller.sdkInstance
        val instanceMeta = sdkInstance.instanceMeta
        val factory = InstanceFactories(sdkInstance, 4)
        // There is one deletion handler per instance id, created through the factory on first use,
        // so every deletion for an instance synchronizes on the same object.
        val handler = CoreProviders.deletionHandlers.getOrCreate(instanceMeta.instanceId, factory) as UserDeletionHandler
        val applicationContext = context.applicationContext
        synchronized(handler) {
            try {
                Logger.log(handler.sdkInstance.logger, 0, null, null, DeletionMessages(handler, 0), 7)
                // When the SDK is disabled, only message 4 is logged and the listener receives no
                // result.
                if (SdkState.isSdkEnabled(handler.sdkInstance)) {
                    // When the handler is already marked enabled, this returns after logging
                    // message 5, without calling the listener.
                    if (handler.enabled) {
                        Logger.log(handler.sdkInstance.logger, 0, null, null, DeletionMessages(handler, 5), 7)
                        return
                    }
                    handler.setEnabled(true)
                    handler.scheduleUserDeletion(applicationContext)
                    // isSuccess on this result decides whether the local cleanup below runs; the
                    // same result object goes to the listener either way.
                    val result = handler.deleteUser(applicationContext)
                    if (result.isSuccess) {
                        Logger.log(handler.sdkInstance.logger, 0, null, null, DeletionStatusMessages(0), 7)
                        val deletedInstance = handler.sdkInstance
                        Logger.log(deletedInstance.logger, 0, null, null, CoreMessages(12), 7)
                        val notifier = NotifierProvider.getNotifier(deletedInstance)
                        Logger.log(notifier.sdkInstance.logger, 0, null, null, NotifierMessages(notifier, 3), 7)
                        // Observers receive USER_DELETION_COMPLETED before local data is cleared
                        // and running task tags are dropped.
                        notifier.notifyObservers(DataEvent(DataEventType.USER_DELETION_COMPLETED, false, EventAttributes()))
                        handler.clearAllData(applicationContext)
                        handler.sdkInstance.taskHandler.runningTags.clear()
                        // The FCM handler is optional; when the lazy value is null, no token
                        // registration is attempted.
                        val fcmHandler = PushManager.c.value as FcmHandler?
                        fcmHandler?.registerForPushToken(applicationContext)
                        // Attributes are refreshed and a report sync with the DELETE_USER trigger
                        // is requested only on the success path.
                        AttributeHandler(handler.sdkInstance).refresh(applicationContext)
                        Logger.log(handler.sdkInstance.logger, 0, null, null, ReportsMessages(ReportsManager, 21), 7)
                        ReportsManager.syncData(applicationContext, handler.sdkInstance, SyncTrigger.DELETE_USER)
                    } else {
                        Logger.log(handler.sdkInstance.logger, 1, null, null, DeletionStatusMessages(1), 6)
                    }
                    handler.setEnabled(false)
                    // The listener is called on the main thread through DeletionResultNotifier,
                    // with 0 as the last argument for a result produced by deleteUser.
                    ContextUtils.postOnMainThread(DeletionResultNotifier(listener, result, 0))
                    return
                }
                Logger.log(handler.sdkInstance.logger, 0, null, null, DeletionMessages(handler, 4), 7)
            } catch (e: Throwable) {
                Logger.log(handler.sdkInstance.logger, 1, e, null, DeletionMessages(handler, 6), 4)
                handler.setEnabled(false)
                // On any exception the listener still gets a result: the instance's account meta
                // flagged false, posted with 1 as the last argument instead of 0.
                val result = AccountDeletionData(ContextUtils.getAccountMeta(handler.sdkInstance), false)
                ContextUtils.postOnMainThread(DeletionResultNotifier(listener, result, 1))
            }
        }
    }

    /**
     * Stores a new OEM push token and triggers a token sync when it differs from the saved one.
     * The token is taken only when the SDK is enabled, registration is on in the init config's
     * push settings, the token is not blank and Build.MANUFACTURER equals a fixed string. The
     * comparison and the save happen under the handler's lock, so two tokens arriving together are
     * compared and saved one at a time.
     */
    private fun processOemToken() {
        val context = first as Context
        val tokenHandler = third as OemTokenHandler
        val token = second as String
        try {
            val sdkInstance = tokenHandler.sdkInstance
            val instanceId = sdkInstance.instanceMeta.instanceId
            val factory = ContextFactories(context, sdkInstance, 6)
            // The repository is cached per instance id and created through the context factory on
            // first use.
            val repository = TokenRepositories.cache.getOrCreate(instanceId, factory) as TokenRepository
            if (SdkState.isSdkEnabled(tokenHandler.sdkInstance) &&
                tokenHandler.sdkInstance.initConfig.push.bradeZa.isRegistrationEnabled &&
                !token.isBlank()
            ) {
                // checkNotNull throws IllegalStateException if the build reports no manufacturer;
                // the catch below logs it like any other failure.
                checkNotNull(Build.MANUFACTURER)
                // On any other manufacturer, message 0 is logged and the token is dropped.
                if ("HUAWEI" != Build.MANUFACTURER) {
                    Logger.log(tokenHandler.sdkInstance.logger, 2, null, null, OemTokenMessages(tokenHandler, 0), 6)
                    return
                }
                synchronized(tokenHandler.lock) {
                    if (!token.isBlank()) {
                        Logger.log(tokenHandler.sdkInstance.logger, 0, null, null, TokenMessages(12, tokenHandler, token), 7)
                        val savedToken = repository.oemToken
                        // Example: a saved token "a" and an incoming "a" give isSameToken true, so
                        // nothing is written. An incoming "b" saves "b", marks the change and
                        // calls TokenSync with OEM_TOKEN. A null saved token always counts as
                        // different.
                        val isSameToken = token == savedToken
                        Logger.log(
                            tokenHandler.sdkInstance.logger, 0, null, null,
                            TokenComparisonMessages(token, savedToken, !isSameToken, 1, tokenHandler), 7
                        )
                        if (!isSameToken) {
                            repository.saveToken(token)
                            repository.markTokenChanged()
                            TokenSync.onTokenChanged(context, tokenHandler.sdkInstance, TokenType.OEM_TOKEN)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any exception, including one from the repository lookup, is logged with message 1
            // and the token is not saved.
            Logger.log(tokenHandler.sdkInstance.logger, 1, e, null, OemTokenMessages(tokenHandler, 1), 4)
        }
    }

    /**
     * Re-evaluates an in-app shown on an activity after a configuration change. First it removes
     * the auto-dismiss runnable for this activity and campaign. It then checks the activity's
     * current orientation against the campaign's supported orientations. The in-app is then
     * hidden, handed to the change handler's redisplay, or rebuilt for the current display size
     * and attached again.
     */
    private fun redisplayOnConfigurationChange() {
        val activity = first as Activity
        val sdkInstance = second as SdkInstance
        val displayMeta = third as InAppDisplayMeta
        // Creates the shared ConfigurationChangeHandler lazily. The unlocked read is the fast
        // path, and the second read inside the class lock stops two threads from each creating and
        // storing their own instance.
        val changeHandler = ConfigurationChangeHandler.instance ?: synchronized(ConfigurationChangeHandler::class.java) {
            val instance = ConfigurationChangeHandler.instance ?: ConfigurationChangeHandler(0)
            ConfigurationChangeHandler.instance = instance
            instance
        }
        Logger.log(sdkInstance.logger, 0, null, null, OrientationMessages(changeHandler, 0), 7)
        try {
            val viewHandler = InAppProviders.getController(sdkInstance).viewHandler
            val activityName = activity.javaClass.name
            // The runnable is removed before any branch, so none of the outcomes below leaves the
            // old dismiss timer in place.
            viewHandler.removeAutoDismissRunnable(activityName, displayMeta.campaignId)
            if (!isOrientationSupported(activity.resources.configuration.orientation, displayMeta.supportedOrientations)) {
                Logger.log(sdkInstance.logger, 0, null, null, OrientationMismatchMessages(changeHandler, displayMeta), 7)
                // Metas other than the embedded and triggered kinds are hidden: visibility is set
                // to false and the handler's pending state is cleared. The embedded and triggered
                // kinds go to redisplay instead.
                if (displayMeta !is EmbeddedInAppMeta && displayMeta !is TriggeredInAppMeta) {
                    ActivityState.updateInAppVisibility(false)
                    changeHandler.clearPendingState()
                    return
                }
                changeHandler.redisplay(displayMeta)
                return
            }
            if (displayMeta is ViewInAppMeta) {
                val currentViewHandler = InAppProviders.getController(sdkInstance).viewHandler
                val payload = displayMeta.payload
                val applicationContext = activity.applicationContext
                // The view is rebuilt for the display size read now, which can differ from the
                // size at first display after a rotation.
                val view = currentViewHandler.buildInAppView(payload, getDisplaySize(applicationContext))
                // The view is attached only when building succeeded and this activity is still the
                // one ActivityState reports as current.
                if (view != null && activity.javaClass.name == ActivityState.getCurrentActivityName()) {
                    InAppProviders.getController(sdkInstance).viewHandler.addInAppToViewHierarchy(activity, view, displayMeta.payload, true)
                    return
                }
                // When the view could not be built or the activity is no longer current, an
                // embedded meta is passed back to redisplay.
                if (displayMeta is EmbeddedInAppMeta) {
                    changeHandler.redisplay(displayMeta)
                    return
                }
                ActivityState.updateInAppVisibility(false)
                changeHandler.clearPendingState()
            }
        } catch (e: Throwable) {
            // Exceptions are logged with the change handler's message 28 and leave the in-app
            // state as it was at the point of failure.
            Logger.log(sdkInstance.logger, 1, e, null, CoreMessages(changeHandler, 28), 4)
        }
    }

    /**
     * Gathers every self-handled campaign that is eligible now and passes their payloads to the
     * callback. Failed preconditions or a failed payload fetch go to notifyCampaignsError, and an
     * empty filter result goes to notifyCampaignsCallback with an empty list. An exception thrown
     * anywhere is only logged, so in that case the callback gets no answer.
     */
    private fun showMultipleSelfHandled() {
        val context = first as Context
        val sdkInstance = second as SdkInstance
        val displayer = InAppDisplayer(context, sdkInstance)
        val callback = third as MultipleSelfHandledCallback
        try {
            Logger.log(sdkInstance.logger, 0, null, null, DisplayMessages(displayer, 25), 7)
            if (!canShowInApp(context, sdkInstance)) {
                notifyCampaignsError(callback, Throwable("Module disabled/Meta Sync failed"), sdkInstance)
                return
            }
            // Meta sync runs only after canShowInApp passes and before the cache is read.
            InAppUtils.syncMetaIfRequired(context, sdkInstance)
            val eventData = TestEventData("SHOW_MULTIPLE_SELF_HANDLED_TRIGGERED", getCurrentState(sdkInstance))
            Logger.log(sdkInstance.logger, 0, null, null, RepositoryMessages(eventData, 26), 7)
            // The trigger is recorded as a test in-app event only while a test campaign is cached;
            // otherwise message 16 is logged.
            if (InAppProviders.getInAppCache(sdkInstance).testCampaign == null) {
                Logger.log(sdkInstance.logger, 0, null, null, LogMessages(16), 7)
            } else {
                InAppProviders.getStorageHandler(sdkInstance).onTestInAppEventTriggered(eventData)
            }
            val campaigns = displayer.filterCampaigns(InAppProviders.getInAppCache(sdkInstance).selfHandledCampaigns)
            if (campaigns.isEmpty()) {
                notifyCampaignsCallback(sdkInstance, emptyList(), null, callback)
                return
            }
            Logger.log(sdkInstance.logger, 0, null, null, ListMessages(14, displayer, campaigns), 7)
            // A null result means the payload call failed as a whole and is reported as an error.
            // A non-null result passes its inApps list together with the filtered campaigns.
            val payloads = displayer.fetchCampaigns(campaigns)
            if (payloads == null) {
                notifyCampaignsError(callback, Throwable("Campaigns payload call failed for campaigns"), sdkInstance)
                return
            }
            notifyCampaignsCallback(sdkInstance, payloads.inApps, campaigns, callback)
        } catch (e: Throwable) {
            Logger.log(sdkInstance.logger, 1, e, null, DisplayMessages(displayer, 26), 4)
        }
    }

    /**
     * Picks one nudge campaign for the requested position, marks that position as being processed,
     * then shows the campaign or schedules it. The mark stays when the campaign is shown or
     * scheduled. It is released only when the payload fetch returns null or an exception is caught
     * after marking.
     */
    private fun showNudge() {
        val context = first as Context
        val sdkInstance = second as SdkInstance
        val requestedPosition = third as InAppPosition
        val displayer = InAppDisplayer(context, sdkInstance)
        // Set once the position is marked as in progress, so a failure can release it again.
        var position: InAppPosition? = null
        var campaignId: String? = null
        try {
            Logger.log(sdkInstance.logger, 0, null, null, DisplayMessages(displayer, 14), 7)
            if (canShowInApp(context, sdkInstance)) {
                InAppUtils.syncMetaIfRequired(context, sdkInstance)
                val cache = InAppProviders.getInAppCache(sdkInstance)
                // A null or empty list of campaigns for this position ends the task after logging
                // message 15.
                val campaigns = getNudgeCampaignsForPosition(requestedPosition, cache.nudgeCampaigns)
                if (campaigns.isNullOrEmpty()) {
                    Logger.log(sdkInstance.logger, 0, null, null, DisplayMessages(displayer, 15), 7)
                    return
                }
                // Holds the selected campaign for use after the locked block, where the payload
                // fetch and display happen without the lock.
                val selectedCampaign = Ref.ObjectRef<Campaign>()
                // The current activity name is read before taking the lock and used as the screen
                // for every eligibility check.
                val screenName = ActivityState.requireCurrentActivityName()
                // Filtering, picking and marking the position run under ActivityState.lock as one
                // step relative to other code holding that lock. Each return inside the block
                // leaves the whole method; the early ones happen before any position is marked, so
                // nothing needs releasing.
                synchronized(ActivityState.lock) {
                    Logger.log(sdkInstance.logger, 0, null, null, DisplayMessages(displayer, 16), 7)
                    val eligible = campaigns.filter { displayer.shouldShow(it as Campaign, cache, screenName) }
                    if (eligible.isEmpty()) {
                        Logger.log(sdkInstance.logger, 0, null, null, DisplayMessages(displayer, 17), 7)
                        return
                    }
                    // Chooses one campaign from the eligible list using the stored global state
                    // and the SCREEN_LOAD trigger; null means none qualifies and ends the task.
                    val selected = getEligibleCampaignFromList(
                        context,
                        sdkInstance,
                        InAppProviders.getLocalRepository(context, sdkInstance).localRepository.globalState,
                        eligible,
                        TriggerType.SCREEN_LOAD
                    ) ?: return
                    selectedCampaign.element = selected
                    val meta = selected.campaignMeta
                    // A selected campaign without a nudge position ends the task without marking
                    // anything.
                    val selectedPosition = meta.nudgePosition ?: return
                    position = selectedPosition
                    campaignId = meta.campaignId
                    // From here the position counts as in progress for this campaign id.
                    addProcessingNudgePosition(sdkInstance, selectedPosition, meta.campaignId)
                    Logger.log(sdkInstance.logger, 0, null, null, DisplayMessages(displayer, 18), 7)
                }
                Logger.log(sdkInstance.logger, 0, null, null, ListMessages(12, displayer, selectedCampaign), 7)
                // The payload is fetched outside the lock, with a null second argument.
                val payload = displayer.fetchPayload(selectedCampaign.element, null)
                if (payload != null) {
                    InAppProviders.getController(sdkInstance).prepareDisplay(context)
                    // Delayed campaigns go to scheduleCampaignShow with no callback, and others
                    // are shown immediately; both use the SCREEN_LOAD trigger.
                    if (isDelayedInApp(selectedCampaign.element)) {
                        InAppProviders.getController(sdkInstance).scheduleCampaignShow(
                            context, selectedCampaign.element, payload, null, TriggerType.SCREEN_LOAD
                        )
                        return
                    }
                    InAppProviders.getController(sdkInstance).viewHandler.showCampaign(context, selectedCampaign.element, payload, TriggerType.SCREEN_LOAD)
                    return
                }
                // A null payload releases the position marked above.
                if (campaignId != null) {
                    removeProcessingNudgePosition(sdkInstance, position!!, campaignId!!)
                }
            }
        } catch (e: Throwable) {
            Logger.log(sdkInstance.logger, 1, e, null, DisplayMessages(displayer, 19), 4)
            // Both values are set just before the position is marked, so a failure earlier, for
            // example in canShowInApp, releases nothing.
            if (position != null && campaignId != null) {
                removeProcessingNudgePosition(sdkInstance, position!!, campaignId!!)
            }
        }
    }

    /**
     * Dispatches on kind and casts the slots to what that branch expects; several branches pass
     * work to the private methods above.
     */
    override fun run() {
        when (kind) {
            // Forwards the String in second and the callback in third to the message handler in
            // first.
            0 -> (first as MessageHandler).handleMessage(second as String, third as MessageCallback)
            1 -> {
                val future = second as CallbackToFutureAdapter.Completer<Any?>
                val task = third as Function0<*>
                // Kinds 1 and 2 behave the same. When the flag in first is already set, the task
                // is skipped and the completer is left untouched. Otherwise the task's return
                // value completes the completer, and anything the task throws completes it
                // exceptionally instead of escaping run.
                if (!(first as AtomicBoolean).get()) {
                    try {
                        future.set(task.invoke())
                    } catch (e: Throwable) {
                        future.setException(e)
                    }
                }
            }
            2 -> {
                val future = second as CallbackToFutureAdapter.Completer<Any?>
                val task = third as Lambda<*>
                if (!(first as AtomicBoolean).get()) {
                    try {
                        future.set((task as Function0<*>).invoke())
                    } catch (e: Throwable) {
                        future.setException(e)
                    }
                }
            }
            3 -> {
                val processor = first as WorkProcessor
                val future = second as ListenableFuture<*>
                val runner = third as WorkerRunner
                var reschedule = true
                try {
                    // future.get() blocks this thread until the work finishes. Interruption or a
                    // failed execution leaves reschedule at true, so the listeners are then told
                    // to reschedule.
                    reschedule = future.get() as Boolean
                } catch (e: InterruptedException) {
                    // keeps the default of rescheduling
                } catch (e: ExecutionException) {
                    // keeps the default of rescheduling
                }
                synchronized(processor.lock) {
                    val id = runner.workSpec.generationalId()
                    val workSpecId = id.workSpecId
                    // The wrapper is removed only if the processor still maps this id to this
                    // exact runner; a different wrapper registered under the same workSpecId is
                    // left in place.
                    if (processor.wrapperFor(workSpecId) === runner) {
                        processor.removeWrapper(workSpecId)
                    }
                    WorkLog.get().debug(
                        WorkProcessor.TAG,
                        WorkProcessor::class.java.simpleName + " " + workSpecId + " executed; reschedule = " + reschedule
                    )
                    // Listeners are notified while the processor lock is held, each with the
                    // generational id and the reschedule flag.
                    for (listener in processor.listeners as ArrayList<WorkListener>) {
                        listener.onExecuted(id, reschedule)
                    }
                }
            }
            // Starts work on the launcher's processor with the start-stop token and the runtime
            // extras.
            4 -> ((first as WorkLauncher).processor as WorkProcessor).startWork(second as WorkToken, third as WorkExtras)
            5 -> {
                val error = first as OperationException?
                val holder = second as CallbackHolder
                // A non-null error goes to onError and the list in third is then never read;
                // otherwise onResult receives that list.
                if (error != null) {
                    holder.callback.onError(error)
                } else {
                    holder.callback.onResult(third as List<*>)
                }
            }
            6 -> {
                val items = first as ArrayList<*>
                val observer = third as Observer<Any?>
                val key = second as String
                try {
                    // Only the first item whose key equals the given key has the observer removed.
                    // When no item matches, nothing happens, and an IllegalArgumentException from
                    // the lookup or the removal is ignored.
                    val item = items.firstOrNull { (it as TrackedItem).key() == key } as TrackedItem?
                    item?.liveState()?.removeObserver(observer)
                } catch (e: IllegalArgumentException) {
                    // ignored
                }
            }
            7 -> {
                val loader = first as FontMetadataLoader
                val callback = second as LoadCallback
                val executor = third as ThreadPoolExecutor
                try {
                    // A null config becomes a RuntimeException, so it takes the same failure path
                    // as any other error: the callback's onFailed runs and the executor is shut
                    // down.
                    val config = FontConfigs.create(loader.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val requestLoader = config.loader as FontRequestLoader
                    // The executor is handed to the request loader under the loader's lock before
                    // load starts.
                    synchronized(requestLoader.lock) {
                        requestLoader.executor = executor
                    }
                    config.loader.load(LoadCallbackBridge(callback, executor))
                } catch (e: Throwable) {
                    callback.onFailed(e)
                    executor.shutdown()
                }
            }
            8 -> {
                val bridge = first as AnalyticsBridge
                val periods = (second as PeriodSource).periods()
                val collector = bridge.collector
                val player = collector.player
                val tracker = collector.periodTracker
                // The periods are stored as a Guava immutable copy, so later changes to the source
                // list do not reach the tracker.
                tracker.queue = FrozenCollection.copyOf(periods)
                // With an empty list, the first and reading period ids keep their previous values.
                // Otherwise the first id is element 0 and the reading id comes from third.
                if (!periods.isEmpty()) {
                    tracker.firstPeriodId = periods.get(0) as PeriodId
                    tracker.readingPeriodId = third as PeriodId
                }
                // The playing period id is resolved from the player, the queue, the first id and
                // the current period only when none is set yet; an existing id is kept.
                if (tracker.playingPeriodId == null) {
                    tracker.playingPeriodId = PeriodTracker.resolvePeriodId(
                        player,
                        tracker.queue as FrozenCollection<*>,
                        tracker.firstPeriodId as PeriodId?,
                        tracker.period as TimelinePeriod?
                    )
                }
                // The tracker is updated with the player's current timeline last, after the queue
                // and ids above are in place.
                tracker.updateTimeline(player.currentTimeline())
            }
            9 -> {
                val track = first as AudioTrack
                val handler = second as Handler
                val listener = third as AudioListener
                try {
                    // flush and release may throw, but the finally block still runs, so the
                    // listener notification and the release count are handled either way.
                    track.flush()
                    track.release()
                } finally {
                    // The callback is posted only while the handler's looper thread is alive;
                    // posting to a finished looper would not deliver it.
                    if (handler.looper.thread.isAlive) {
                        handler.post(ListenerCallbacks(listener, 26))
                    }
                    synchronized(AudioReleaseState.releaseLock) {
                        // Each finished release decrements the shared pending count, and the
                        // release that brings it to zero shuts down and clears the shared
                        // executor. Example: with two pending releases the count goes 2, 1, 0, so
                        // only the second release shuts the executor down.
                        if (--AudioReleaseState.pendingReleaseCount == 0) {
                            AudioReleaseState.releaseExecutor.shutdown()
                            AudioReleaseState.releaseExecutor = null
                        }
                    }
                }
            }
            10 -> {
                val sdkInstance = first as SdkInstance
                val stateHandler = AppStateHandler(sdkInstance)
                val context = second as Context
                val appStatus = third as AppStatus
                try {
                    Logger.log(sdkInstance.logger, 0, null, null, InstallMessages(4, stateHandler, appStatus), 7)
                    // With the SDK disabled, only message 0 is logged and no version is stored.
                    if (!SdkState.isSdkEnabled(sdkInstance)) {
                        Logger.log(sdkInstance.logger, 0, null, null, AppStatusMessages(stateHandler, 0), 7)
                    } else {
                        val repository = PreferenceStore(PrefsEditorFactory.getPreferenceStore(context, sdkInstance))
                        val versionCode = ContextUtils.getAppMeta(context).appVersion
                        // The status picks between trackInstall and trackUpdate; the version code
                        // is written afterwards in both cases.
                        when (appStatus) {
                            AppStatus.INSTALL -> stateHandler.trackInstall(context, repository, versionCode)
                            AppStatus.UPDATE -> stateHandler.trackUpdate(context, repository, versionCode)
                        }
                        repository.preferences.putInt(versionCode, "appVersion")
                    }
                } catch (e: Throwable) {
                    Logger.log(sdkInstance.logger, 1, e, null, AppStatusMessages(stateHandler, 1), 4)
                }
            }
            11 -> {
                val method = second as String
                val arguments = first as String
                try {
                    // invokeMethod is called only when the static channel is non-null; with no
                    // channel the call is skipped without logging. A failure is logged against the
                    // plugin in third. Kind 16 does the same with InAppPlugin.
                    CorePlugin.channel?.invokeMethod(method, arguments)
                } catch (e: Throwable) {
                    val plugin = third as CorePlugin
                    Logger.log(Logger.lazyInstance.value, 1, e, null, CorePluginMessages(plugin, 29), 4)
                }
            }
            // Runs exactly one of the two runnables, chosen by the switch's enabled flag, on this
            // thread. Kind 17 does the same with a RunSelector.
            12 -> if ((first as ExecutionSwitch).enabled) {
                (second as Runnable).run()
            } else {
                (third as Runnable).run()
            }
            // Passes the entry context and the map entry to the processor in first.
            13 -> (first as EntryProcessor).process(second as EntryContext, third as Map.Entry<*, *>)
            14 -> {
                val loginHandler = first as WebLoginHandler
                val request = second as LoginRequest
                val values = third as Bundle
                try {
                    // completeLogin gets the values and a null error only when processValues
                    // returns normally. An AuthException leads to completeLogin with null values
                    // and the exception, and any other exception propagates out of run.
                    loginHandler.processValues(request, values)
                    loginHandler.completeLogin(request, values, null)
                } catch (e: AuthException) {
                    loginHandler.completeLogin(request, null, e)
                }
            }
            15 -> {
                val loginHandler = first as NativeLoginHandler
                val request = second as LoginRequest
                val extras = third as Bundle
                try {
                    // handleSuccess runs only after processValues returns. ServiceException is
                    // caught before AuthException and reports its request error's type, message
                    // and code as a String; any other AuthException reports only its message, with
                    // a null type and code.
                    loginHandler.processValues(request, extras)
                    loginHandler.handleSuccess(request, extras)
                } catch (e: ServiceException) {
                    val error = e.requestError
                    loginHandler.handleFailure(request, error.errorType, error.errorMessage(), error.errorCode.toString())
                } catch (e: AuthException) {
                    loginHandler.handleFailure(request, null, e.message, null)
                }
            }
            16 -> {
                val method = second as String
                val arguments = first as String
                try {
                    InAppPlugin.channel?.invokeMethod(method, arguments)
                } catch (e: Throwable) {
                    val plugin = third as InAppPlugin
                    Logger.log(Logger.lazyInstance.value, 1, e, null, InAppPluginMessages(plugin, 2), 4)
                }
            }
            17 -> if ((first as RunSelector).enabled) {
                (second as Runnable).run()
            } else {
                (third as Runnable).run()
            }
            18 -> {
                val result = first as MethodChannel.Result
                val messages = second as JSONObject
                val plugin = third as InboxPlugin
                try {
                    Logger.log(Logger.lazyInstance.value, 0, null, null, CoreLogMessages(10, plugin, messages), 7)
                    // The JSON object is serialized through the instrumentation helper and sent as
                    // a String. If that throws, the result gets an INBOX_ERROR error instead and
                    // the exception is logged.
                    result.success(JSONObjectInstrumentation.toString(messages))
                } catch (e: Throwable) {
                    result.error("INBOX_ERROR", "Inbox Message cannot be fetched", null)
                    Logger.log(Logger.lazyInstance.value, 1, e, null, InboxErrorMessages(plugin, 12), 4)
                }
            }
            19 -> {
                val controller = first as ComplianceController
                val context = second as Context
                val complianceType = third as ComplianceType
                try {
                    val sdkInstance = controller.sdkInstance
                    Logger.log(sdkInstance.logger, 0, null, null, ComplianceMessages(controller, 5), 7)
                    // Storage is cleared for every compliance type. Report sync is cancelled for
                    // every type except GDPR, and the push-amp handler, when present, clears its
                    // data last.
                    StorageHelper.getRepository(context, sdkInstance).clearStorage()
                    if (complianceType != ComplianceType.GDPR) {
                        Logger.log(sdkInstance.logger, 0, null, null, ReportsMessages(ReportsManager, 20), 7)
                        ReportsManager.cancelSync(context, sdkInstance)
                    }
                    (ComplianceModule.handlerLazy.value as PushAmpHandler?)?.clearData(context, sdkInstance)
                } catch (e: Throwable) {
                    Logger.log(controller.sdkInstance.logger, 1, e, null, ComplianceMessages(controller, 6), 4)
                }
            }
            20 -> deleteUser()
            21 -> processOemToken()
            22 -> {
                val processor = first as EventProcessor
                val data = second as EventData
                try {
                    // Any failure of processing is logged through the SdkInstance held by the
                    // handler context in third.
                    processor.process(data)
                } catch (e: Throwable) {
                    val handlerContext = third as HandlerContext
                    Logger.log((handlerContext.sdkInstance as SdkInstance).logger, 1, e, null, HandlerMessages(handlerContext, 19), 4)
                }
            }
            23 -> redisplayOnConfigurationChange()
            24 -> {
                val draftId = second as String
                val context = first as Context
                val sdkInstance = third as SdkInstance
                // This handler is used for log messages; a separate one is built below to delete
                // the draft's folders.
                val testHandler = TestInAppHandler(draftId, context, sdkInstance, 17)
                try {
                    val repository = InAppProviders.getLocalRepository(context, sdkInstance)
                    Logger.log(sdkInstance.logger, 0, null, null, TestInAppMessages(testHandler, 2), 7)
                    if (isModuleEnabled(context, sdkInstance)) {
                        // A blank draft id is only logged, and nothing is fetched or shown.
                        if (draftId.isBlank()) {
                            Logger.log(sdkInstance.logger, 0, null, null, TestInAppMessages(testHandler, 3), 7)
                        } else {
                            // Folders for this draft id are deleted before the fetch.
                            TestInAppHandler(context, sdkInstance, 14).deleteCampaignFolders(setOf(draftId))
                            val result = repository.fetchTestCampaign(
                                draftId,
                                CoreUtils.getDeviceType(context),
                                RequestUtils.requestMeta(context, sdkInstance)
                            )
                            // Three outcomes are handled. Null shows an error dialog with the
                            // draft id, RequestFailure shows its data String with the draft id,
                            // and ResultSuccess shows the campaign. Any other result type throws
                            // and is logged by the catch below.
                            if (result == null) {
                                TestInAppHandler.showErrorDialog(
                                    "Something went wrong. Could not show in-app.\n Try again or Contact MoEngage Support. Draft-id: " + draftId
                                )
                            } else {
                                if (result is RequestFailure<*>) {
                                    TestInAppHandler.showErrorDialog((result.data as String) + " Draft-Id: " + draftId)
                                } else {
                                    if (result !is ResultSuccess) {
                                        throw NoWhenBranchMatchedException()
                                    }
                                    val payload = result.data as CampaignPayload
                                    // The session's campaign: its module as the meta sync kept it, its template as fetched.
                                    val cache = InAppProviders.getInAppCache(sdkInstance)
                                    // The module is taken from the cached meta whose campaign id
                                    // equals the draft id, with "general" when nothing matches.
                                    // Example: draft "d1" with no cached entry gives module
                                    // "general" and the fetched template type.
                                    val module = cache.campaignMetaList.firstOrNull { it.campaignMeta.campaignId == draftId }?.campaignType
                                    cache.campaign = InAppCampaign(module ?: "general", InAppCampaign.Path(payload.templateType))
                                    // Test events are flushed only after the in-app has been
                                    // shown.
                                    testHandler.showInApp(payload)
                                    InAppProviders.getStorageHandler(sdkInstance).flushTestEvents()
                                }
                                // Logged after both a failure and a success result, but not after
                                // a null result.
                                Logger.log(sdkInstance.logger, 0, null, null, TestInAppMessages(testHandler, 4), 7)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    Logger.log(sdkInstance.logger, 1, e, null, TestInAppMessages(testHandler, 5), 4)
                }
            }
            25 -> {
                val context = first as Context
                val sdkInstance = second as SdkInstance
                val displayer = InAppDisplayer(context, sdkInstance)
                val callback = third as SelfHandledCallback
                try {
                    Logger.log(sdkInstance.logger, 0, null, null, DisplayMessages(displayer, 20), 7)
                    // When the module is disabled or meta sync failed, the callback gets an error
                    // and nothing else runs.
                    if (!canShowInApp(context, sdkInstance)) {
                        notifySelfHandledError(sdkInstance, callback, Throwable("Module disabled/Meta Sync failed"))
                    } else {
                        InAppUtils.syncMetaIfRequired(context, sdkInstance)
                        val testMeta = getCurrentState(sdkInstance)
                        val eventData = TestEventData("SHOW_SELF_HANDLED_TRIGGERED", testMeta)
                        Logger.log(sdkInstance.logger, 0, null, null, RepositoryMessages(eventData, 26), 7)
                        if (InAppProviders.getInAppCache(sdkInstance).testCampaign == null) {
                            Logger.log(sdkInstance.logger, 0, null, null, LogMessages(16), 7)
                        } else {
                            InAppProviders.getStorageHandler(sdkInstance).onTestInAppEventTriggered(eventData)
                        }
                        val screenData = InAppProviders.getLocalRepository(context, sdkInstance).localRepository.globalState
                        val selfHandledCampaigns = InAppProviders.getInAppCache(sdkInstance).selfHandledCampaigns
                        val triggerType = TriggerType.SCREEN_LOAD
                        // Picks one eligible self-handled campaign for SCREEN_LOAD; with none, the
                        // callback gets a null payload and a null campaign rather than an error.
                        val campaign = getEligibleCampaignFromList(context, sdkInstance, screenData, selfHandledCampaigns, triggerType)
                        if (campaign == null) {
                            notifySelfHandledCallback(sdkInstance, null, null, callback)
                        } else {
                            Logger.log(sdkInstance.logger, 0, null, null, CampaignMessages(displayer, campaign, 5), 7)
                            val payload = displayer.fetchPayload(campaign, null)
                            // A null payload is reported as an error naming the campaign id.
                            // Delayed campaigns are scheduled with this callback passed along, and
                            // others go straight to the callback. A payload that is not a
                            // SelfHandledCampaignPayload reaches the callback as null through the
                            // safe cast.
                            if (payload == null) {
                                Logger.log(sdkInstance.logger, 1, null, null, DisplayMessages(displayer, 21), 6)
                                val message = "Campaign payload call failed for campaign: " + campaign.campaignMeta.campaignId
                                notifySelfHandledError(sdkInstance, callback, Throwable(message))
                            } else if (isDelayedInApp(campaign)) {
                                Logger.log(sdkInstance.logger, 0, null, null, DisplayMessages(displayer, 22), 7)
                                InAppProviders.getController(sdkInstance).scheduleCampaignShow(context, campaign, payload, callback, triggerType)
                            } else {
                                notifySelfHandledCallback(sdkInstance, payload as? SelfHandledCampaignPayload, campaign, callback)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    Logger.log(sdkInstance.logger, 1, e, null, DisplayMessages(displayer, 23), 4)
                }
            }
            26 -> showMultipleSelfHandled()
            27 -> {
                // The sync handler is looked up from the instance in first, and its own
                // sdkInstance is used from then on.
                val sessionHandler = InAppProviders.getSyncHandler(first as SdkInstance)
                val sdkInstance = sessionHandler.sdkInstance
                val context = second as Context
                val terminationMeta = third as SessionTerminationMeta
                try {
                    Logger.log(sdkInstance.logger, 0, null, null, TestSessionMessages(sessionHandler, 12), 7)
                    SessionTracker.logTermination(sdkInstance, terminationMeta.sessionTerminationType)
                    // The controller is marked as terminating for the whole sequence. The finally
                    // block clears the mark and calls onSessionTerminated even when a step throws.
                    InAppProviders.getController(sdkInstance).setSessionTerminating(true)
                    // Campaigns are synced and pending events sent before the session cache and
                    // the test in-app meta are cleared.
                    sessionHandler.syncCampaigns(context)
                    sessionHandler.sendPendingEvents(context)
                    val repository = InAppProviders.getLocalRepository(context, sdkInstance)
                    val controller = InAppProviders.getController(sdkInstance)
                    controller.clearSessionCache()
                    repository.deleteTestInAppMeta()
                    // The test meta is read back right after deletion only for the log message.
                    val sessionData = repository.getTestInAppMeta()
                    Logger.log(sdkInstance.logger, 0, null, null, SessionDataMessages(18, sessionHandler, sessionData), 7)
                    // Campaigns are refreshed last, after the session cache is cleared.
                    controller.refreshCampaigns(context)
                } catch (e: Throwable) {
                    Logger.log(sdkInstance.logger, 1, e, null, TestSessionMessages(sessionHandler, 13), 4)
                } finally {
                    val controller = InAppProviders.getController(sdkInstance)
                    controller.setSessionTerminating(false)
                    controller.onSessionTerminated(context, terminationMeta)
                }
            }
            28 -> showNudge()
            else -> {
                // Any kind not listed above lands here. first must be an InAppController and
                // second a non-null Context; otherwise the cast or the !! throws.
                val context = second as Context?
                (first as InAppController).showNudge(context!!, third as InAppPosition)
            }
        }
    }
}
