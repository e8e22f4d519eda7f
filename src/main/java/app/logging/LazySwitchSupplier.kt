/*
 * Turns an integer case number plus two untyped values into either a log message or a small side
 * effect, and only does so when invoked. The single when in invoke casts owner and argument to the
 * types that case expects. Most cases return a String. Cases 6, 8 and 9 run session, lifecycle or
 * start logic and return Unit, and case 11 returns whatever h returns. A mismatched owner or
 * argument throws ClassCastException from invoke, and nothing is computed or logged until then.
 */
package app.logging

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.serialization.json.JsonObject as AttributeMap
import notifier.CampaignData
import app.events.EventDataBuilder
import cards.model.CardData as CardsData
import app.inapp.ConfigurationChangeHandler
import com.moengage.hms.pushkit.MoEPushKitMessageService
import app.runner.CampaignEvaluator as ComplianceHelper
import app.cache.CacheKeys
import app.model.ConsentStatus
import core.CoreController
import app.sdk.core.CoreControllerLogMessage
import app.logging2.EventTaskResult
import app.midavik.CappingCounts
import app.midavik.DeviceLevelFrequencyData
import app.midavik.MidaVikSettings
import app.inapp.CampaignTracker
import app.inapp.InAppCampaignEvaluator
import app.inapp.InAppController as InAppManager
import inappbatch.CampaignBatch
import app.inapp2.CampaignError
import inappevents.InAppActionEvent
import inapp.events.InAppEvent
import inappevents.InAppSelfHandledEvent
import app.wrapper.CampaignResponseHandler
import kotlin.jvm.internal.Ref
import pushevents.PermissionEvent
import pushevents.PushEvent
import bradeza.BradeZaController
import core.model.SdkInstance
import app.settings.model.SdkErrorReason
import app.tasks2.SdkUtils
import session.SessionManagerLog
import sessionprovider.SessionManagerProvider
import session.meta.SessionTerminationMeta

/**
 * Shared supplier for log messages and small actions; [caseIndex] selects which one
 * [invoke] produces, using [owner] and [argument].
 */
class LazySwitchSupplier(val caseIndex: Int, val owner: Any?, val argument: Any?) : () -> Any? {
    /**
     * Indexes 0 to 28 each have a branch, and every other Int, negatives included, falls to the
     * else branch. Each branch casts with as, so the types carried by owner and argument must
     * match the chosen index.
     */
    override fun invoke(): Any? = when (caseIndex) {
        // run puts owner's members in scope, but cases 0 to 5 read only argument, so the owner
        // cast here only checks its type and throws if it is wrong.
        0 -> (owner as EventEmitter).run {
                "MoEFlutter_EventEmitterImpl emitInAppSelfHandledEvent() : inAppSelfHandledEvent: ${(argument as InAppSelfHandledEvent).data}"
            }
        1 -> (owner as EventEmitter).run {
                "MoEFlutter_EventEmitterImpl emitInAppLifeCycleEvent() : inAppLifecycleEvent: ${argument as InAppEvent}"
            }
        2 -> (owner as EventEmitter).run {
                "MoEFlutter_EventEmitterImpl emitPermissionEvent() permission event: ${argument as PermissionEvent}:"
            }
        3 -> (owner as EventEmitter).run {
                "MoEFlutter_EventEmitterImpl emitPushEvent() : pushEvent: ${argument as PushEvent}"
            }
        // argument is cast twice so that actionType and actionData can be read from the same
        // object.
        4 -> (owner as EventEmitter).run {
                "MoEFlutter_EventEmitterImpl emitInAppActionEvent() : inAppActionEvent: ${(argument as InAppActionEvent).actionType} , ${(argument as InAppActionEvent).actionData}"
            }
        // The owner cast to EventDataBuilder is never read, but a different owner type still
        // throws.
        5 -> (owner as EventDataBuilder).run {
                "MoEFlutterCards_PlatformMethodCallHandler fetchCards(): Result Success: ${argument as CardsData}"
            }
        // The error check runs before the session manager is fetched, and both use the same
        // Context and the owner's sdkInstance.
        6 -> (owner as ComplianceHelper).run {
                SdkUtils.getErrorTracker(sdkInstance).checkError(argument as Context, SdkErrorReason.SDK_DISABLED)
                val sessionManager = SessionManagerProvider.getInstance(argument as Context, sdkInstance)
                // Log message 22 is written whether or not the foreground refresh below happens.
                sessionManager.sdkInstance.logger.log(message = SessionManagerLog(sessionManager, 22))
                // Initialization is skipped when CacheKeys.isForeground is false. It uses the session
                // manager's own appContext, not the argument.
                if (CacheKeys.isForeground) sessionManager.refreshSession(sessionManager.context, null)
                // Unit makes this branch's value explicit, so callers get Unit rather than the
                // value of the conditional refresh.
                Unit
            }
        7 -> (owner as ComplianceHelper).run {
                "Core_ComplianceHelper updateSdkState(): ${argument as ConsentStatus}"
            }
        // Detaches the process lifecycle observer held by the owner, under lock so that the read,
        // removal and clearing happen as one step.
        8 -> (owner as CoreController).run {
                val context = (argument as Application).applicationContext
                try {
                    synchronized(lock) {
                        val observer = lifecycleObserver
                        // A null observer only logs message 19, so repeating this case after a
                        // successful removal changes nothing.
                        if (observer == null) {
                            sdkInstance.logger.log(message = CoreControllerLogMessage(this, 19))
                        }
                        else {
                            sdkInstance.logger.log(message = CoreControllerLogMessage(this, 20))
                            // androidx LifecycleRegistry expects observer changes on the main
                            // thread. If removal throws, the catch below logs it and
                            // lifecycleObserver is not cleared.
                            ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
                            lifecycleObserver = null
                        }
                    }
                }
                catch (throwable: Throwable) {
                    // Logged at level 1 with the throwable, and the branch still returns Unit.
                    sdkInstance.logger.log(1, throwable, message = CoreControllerLogMessage(this, 21))
                }
                Unit
            }
        9 -> (owner as CoreController).run {
                // Whatever start returns is discarded.
                start(argument as Context)
                Unit
            }
        10 -> (owner as CampaignData).run {
                "${tag} notifyObservers() : Notifying observers - ${argument as EventTaskResult}"
            }
        // The result of h is returned unchanged, so this case may yield a value other than String
        // or Unit.
        11 -> MoEPushKitMessageService.h(owner as MoEPushKitMessageService, argument as String)
        12 -> (owner as BradeZaController).run {
                "BradeZa_6.4.0_BradeZaController processPushToken() : Token: ${argument as String}"
            }
        13 -> (owner as CampaignResponseHandler).run {
                "InApp_10.1.0_CampaignResponseHandler updateCampaignStateForControlGroup() : Campaign: ${argument as String}"
            }
        14 -> (owner as CampaignResponseHandler).run {
                "InApp_10.1.0_CampaignResponseHandler handleCampaignsPayloadError() : will bulk log. Error: ${argument as CampaignError}"
            }
        // The batch is read twice: first its size, then the full campaigns list after a line
        // break.
        15 -> (owner as CampaignResponseHandler).run {
                "InApp_10.1.0_CampaignResponseHandler handleFailedCampaigns() : processing campaigns server. Size: ${(argument as CampaignBatch).campaigns.size}, \n" + "campaigns: ${(argument as CampaignBatch).campaigns}"
            }
        // activityData comes from the owner, and the orientation is the integer from the
        // activity's current resource configuration.
        16 -> (owner as ConfigurationChangeHandler).run {
                "InApp_10.1.0_ConfigurationChangeHandler handleInAppsOnOrientationChange() : Dismiss & Re-render InApp if required ${activityData}, ${(argument as Activity).javaClass.name} - ${(argument as Activity).resources.configuration.orientation}"
            }
        // Only the list size is shown, so an empty list reads as 0 campaigns.
        17 -> (owner as CampaignTracker).run {
                "InApp_10.1.0_DeliveryLogger logSessionUnchangedFailure() : logging session unchanged failures for ${(argument as List<*>).size} campaigns"
            }
        18 -> (owner as CampaignTracker).run {
                "InApp_10.1.0_DeliveryLogger writeStatsToStorage() : Recorded v1 Stats: ${argument as AttributeMap}"
            }
        // ObjectRef is a shared mutable box, so the message shows element as it is when invoke
        // runs. For example, a ref set to A and then reassigned to B before invoke prints B.
        19 -> (owner as InAppCampaignEvaluator).run {
                "InApp_10.1.0_Evaluator getEligibleCampaignFromList() : Eligible campaign: ${(argument as Ref.ObjectRef<*>).element}"
            }
        20 -> (owner as InAppCampaignEvaluator).run {
                "InApp_10.1.0_Evaluator isCampaignEligibleForDisplay() : frequencyCappingEvaluationStatus: frequencyCappingEvaluationStatus currentFrequencyDataStats: ${argument as Map<*, *>}"
            }
        21 -> (owner as InAppCampaignEvaluator).run {
                "InApp_10.1.0_Evaluator evaluateFrequencyCapping(): ${argument as MidaVikSettings}}"
            }
        // Cases 22 to 26 have no receiver. owner is just the first value placed into the message.
        22 -> {
            "InApp_10.1.0_FrequencyCappingDataUtils resetSessionFrequencyCappingStats(): " + "currentDeviceFcData: ${owner as Map<*, *>}, fcSettings: ${argument as MidaVikSettings}"
        }
        23 -> {
            "InApp_10.1.0_FrequencyCappingDataUtils updateDeviceLevelFrequencyDataOnPayloadFetch(): " + "deviceDataFromPayload: ${owner as Map<*, *>} currentDeviceFcData: ${argument as DeviceLevelFrequencyData}"
        }
        // owner is the key whose updated data is printed.
        24 -> {
            "InApp_10.1.0_FrequencyCappingDataUtils updateDeviceLevelFrequencyDataOnPayloadFetch(): " + "updatedDeviceFcData for ${owner as String}: ${argument as Map<*, *>}"
        }
        // as binds tighter than +, so the Map is cast first and then appended through its
        // toString.
        25 -> {
            "InApp_10.1.0_FrequencyCappingDataUtils fetchCurrentUserFrequencyDataAsJson(): " + "${owner as AttributeMap} \n " + argument as Map<*, *>
        }
        26 -> {
            "InApp_10.1.0_FrequencyCappingDataUtils updateAndSyncDeviceLevelFrequencyData(): " + "${owner as CappingCounts} lastUpdatedData:${argument as DeviceLevelFrequencyData}"
        }
        // onSessionTerminated, showTriggerInAppIfPossible and updateInAppContext share the
        // InAppManager owner type, and the else branch must also receive one.
        27 -> (owner as InAppManager).run {
                "InApp_10.1.0_InAppController onSessionTerminated(): TestInAppSession terminated: ${argument as SessionTerminationMeta}"
            }
        28 -> (owner as InAppManager).run {
                "InApp_10.1.0_InAppController showTriggerInAppIfPossible() : ${argument as kotlin.collections.LinkedHashMap<*, *>}"
            }
        else -> (owner as InAppManager).run {
                "InApp_10.1.0_InAppController updateInAppContext() : ${argument as Set<*>}"
            }
    }
}
