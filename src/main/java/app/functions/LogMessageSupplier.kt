/*
 * Returns a zero-argument function whose behaviour is fixed by the integer tag chosen at
 * construction, with the payload cast to the type that tag expects. Most tags build a log message
 * string from a fixed prefix and the payload's string form. Tags 0, 7, 8, 15, 16 and 20 instead
 * perform an action on the payload and return Unit. A tag and payload that do not match fail the
 * cast with a ClassCastException when invoke runs. A negative tag or any tag above 28 falls to the
 * else branch, which expects a DeleteUserResponse.
 */
package app.functions

import analytics.UserSession
import android.content.Context
import androidx.work.impl.WorkDatabase
import app.midavik.CappingCounts
import app.inapp.CampaignListenerWrapper as InAppConfig
import app.model.ConsentStatus
import androidx.work.impl.Schedulers as WorkScheduling
import androidx.work.impl.WorkContinuationImpl as WorkContinuation
import androidx.work.impl.WorkManagerImpl as WorkRuntime
import androidx.work.impl.background.systemjob.SystemJobScheduler
import androidx.work.impl.utils.EnqueueRunnable
import callbacks.PendingResult
import camera.config.FeatureConfig
import camera.feature.Range
import com.moengage.inapp.internal.activity.MoEInAppActivity
import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar
import appstate.CommandData
import network.model.DeleteUserResponse
import events.EventBatchStatus
import java.util.Date
import java.util.HashSet
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import session.meta.ViewAlignment as Alignment
import session.meta.SyncReason
import ui.action.RenderConfig
import ui.focus.FocusNavigation
import ui.style.GlobalState
import ui.style.ImageTransformation
import ui.style.SelfHandledCampaignPayload as SelfHandledPayload
import ui.style.Spacing
import core.time.TimeUtils as DateUtils

/**
 * Builds log messages and runs small deferred actions, selected by [tag].
 */
internal class LogMessageSupplier(@JvmField val payload: Any?, @JvmField val tag: Int) : () -> Any? {

    /**
     * The tag comes first here, and the middle argument is dropped before delegating to the
     * primary constructor.
     */
    constructor(tag: Int, unused: Any?, payload: Any?) : this(payload, tag)

    /**
     * Fixes the tag at 20, so invoke calls the config's listener; the throwable is not kept.
     */
    constructor(payload: InAppConfig?, throwable: Throwable?) : this(payload, 20)

    override fun invoke(): Any? {
        // Each branch casts the payload only when that branch runs, so a wrong payload type
        // surfaces at invoke time, not at construction.
        return when (tag) {
            // Runs the payload function and discards its result, so callers always get Unit back.
            0    -> {
                (payload as Function0<*>).invoke()
                Unit
            }
            1    -> "SDKDebugger_2.3.0_DebuggerViewModelFactory create(): "
            2    -> "CardsCore_3.4.0_MarshallingHelper cardModelFromCursor() : "
            3    -> MoECustomRatingBar.a(payload as MoECustomRatingBar)
            4    -> "TriggerEvaluator_2.4.0_ModuleCacheManager getPendingEvents() :"
            // The when has no else branch, so it must cover every Range value; for example, a
            // config of type FPS_RANGE yields 1.
            5    ->
                when ((payload as FeatureConfig).featureType()) {
                    Range.IMAGE_FORMAT -> 3
                    Range.FPS_RANGE -> 1
                    Range.DYNAMIC_RANGE -> 0
                    Range.VIDEO_STABILIZATION -> 2
                }
            6    -> "CardsCore_3.4.0_ResponseParser parseSyncResponse() : "
            7    -> {
                // Enqueue the continuation unless its work graph has cycles.
                val continuation = payload as WorkContinuation
                // The set starts with only the continuation's own ids, so the check below compares
                // those ids against its prerequisites; for example, ids {a} with prerequisites {a,
                // b} throw.
                val visited = HashSet<Any?>()
                visited.addAll(continuation.ids)
                val prerequisites = WorkContinuation.prerequisitesFor(continuation)
                var hasCycles = false
                for (id in visited) {
                    if (prerequisites.contains(id as String)) {
                        hasCycles = true
                        break
                    }
                }
                if (!hasCycles) {
                    visited.removeAll(continuation.ids)
                }
                if (hasCycles) {
                    throw IllegalStateException("WorkContinuation has cycles ($continuation)")
                }
                val runtime = continuation.workManagerImpl
                val database: WorkDatabase = runtime.workDatabase
                val configuration = runtime.configuration
                // setTransactionSuccessful() runs only after the enqueue succeeds, and
                // endTransaction() runs even if it throws.
                database.beginTransaction()
                // Holds the boolean from addToDatabase; an exception from it skips the commit and
                // propagates after the transaction ends.
                val needsScheduling = try {
                    // addToDatabase checks the content-uri trigger limits before it enqueues.
                    val added = EnqueueRunnable(continuation).addToDatabase()
                    database.setTransactionSuccessful()
                    added
                } finally {
                    database.endTransaction()
                }
                // The schedulers are called only when addToDatabase returned true, and only after
                // the transaction has ended.
                if (needsScheduling) {
                    WorkScheduling.schedule(configuration, runtime.workDatabase, runtime.schedulers)
                }
                Unit
            }
            8    -> {
                // Cancel all system jobs, run the reset statement and schedule work again.
                val runtime = payload as WorkRuntime
                val context: Context = runtime.applicationContext
                // The served WorkManager keeps its jobs in the default namespace, so its system
                // job scheduler cancels every pending job of its job service one by one.
                SystemJobScheduler.cancelAll(context)
                val database: WorkDatabase = runtime.workDatabase
                val workSpecDao = database.workSpecDao()
                // The DAO runs the reset statement in its own transaction and always releases the
                // statement, even if execute throws.
                workSpecDao.resetScheduledState()
                // Hands the work to the schedulers again once the scheduled state has been reset.
                WorkScheduling.schedule(runtime.configuration, database, runtime.schedulers)
                Unit
            }
            9    -> "MoEFlutterCards_EventEmitterImpl emit() : "
            10   -> "MoEngageInboxPlugin fetchMessages() : serialisedMessages: ${payload as JSONObject}"
            11   -> "Core_Notifier onSessionChanged() : Session: ${payload as UserSession}"
            12   -> "Core_Notifier onSdkChange() : ${payload as ConsentStatus}"
            13   -> "BradeZa_6.4.0_Utils isHuaweiMobileServicesAvailable() : Response Code: " +
                "${(payload as Ref.IntRef).element}"
            14   -> "Core_GlobalAppStateNotifier notifyObservers() : " +
                "Notifying observers - ${payload as CommandData}"
            15   -> {
                (payload as EventBatchStatus).complete(null)
                Unit
            }
            16   -> {
                (payload as PendingResult).resolve(null)
                Unit
            }
            17   -> "InApp_10.1.0_FrequencyCappingDataUtils syncDeviceLevelFrequencyData() : " +
                "syncType: ${payload as SyncReason}"
            18   -> "InApp_10.1.0_FrequencyCappingDataUtils updateDeviceLevelFrequencyData(): " +
                (payload as CappingCounts)
            19   -> "InApp_10.1.0_InAppModuleManager isNudgePositionProcessing(): " +
                "visible nudges: ${(payload as Set<*>).size}"
            20   -> {
                // A null config throws here, before any listener is reached; otherwise the
                // listener's onSuccess receives null.
                val config = payload as InAppConfig? ?: throw NoWhenBranchMatchedException()
                config.listener.onSuccess(null)
                Unit
            }
            21   ->
                (payload as GlobalState).run {
                    // Both times are multiplied by 1000 before building a Date, so they are read
                    // as seconds; for example, 5 becomes 5000 milliseconds.
                    val inAppStateFormat =
                        "InApp_10.1.0_Utils logCurrentInAppState() : \n Global Delay: " +
                            "$globalDelay\n Last campaign show at: ${DateUtils.formatDate(
                                Date(lastShowTime * 1000L)
                            )}\n Current Time: ${DateUtils.formatDate(Date(currentTime * 1000L))}"
                    inAppStateFormat
                }
            22   -> "InApp_10.1.0_Utils onSelfHandledAvailable() : Payload: ${payload as SelfHandledPayload}"
            23   -> "InApp_10.1.0_Utils loadImage () : will load bitmap. borderRadius: " +
                "${payload as ImageTransformation}"
            24   -> "${(payload as MoEInAppActivity).a} onDestroy() : Destroying activity."
            25   -> "InApp_10.1.0_BaseViewEngine setContainerMargin(): " +
                "Updated InApp Container Margin dimensions : ${payload as Spacing}"
            26   -> "InApp_10.1.0_ViewEngineUtils addNextFocusToTheView() : ${payload as FocusNavigation}"
            27   -> "InApp_10.1.0_ViewEngineUtils alignContainer() : alignment: ${payload as Alignment}"
            28   -> "InApp_10.1.0_ViewEngineUtils onClick() : Will execute actionType: ${payload as RenderConfig}"
            else -> "deleteUser(): Delete User Response : ${payload as DeleteUserResponse}"
        }
    }
}
