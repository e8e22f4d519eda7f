/*
 * Packs many zero-argument callbacks into one lambda class: kind selects a branch, and target and
 * argument are cast to whatever that branch expects. Kinds 0 to 3 and 24 to 26 queue a task
 * carrying the argument on a controller's executor and return at once. Kinds 15 and 16 change work
 * records inside a database transaction and then reschedule. Many other kinds only build log
 * message strings. Branches without their own return fall through to Unit, and any kind not listed
 * goes to the delegate's handle consumer.
 */
package app.callbacks

import android.content.Context
import android.os.Bundle

import androidx.work.impl.WorkDatabase

import cardsync.CardSyncCallback

import cards.model.SyncCompleteData

import constraints.ConstraintListener
import constraints.ConstraintWatcher

import delegates.HandleConsumer

import delegation.DelegateHolder

import app.filter.ConditionEvaluator as ConditionCheck

import failures.ResultCancellation
import failures.ResultError
import failures.ResultFailure

import flows.FlowController
import flows.FlowErrorTask

import handles.Handle

import model.SelfHandledCampaignData

import core.model.IntegrationMeta

import java.util.UUID

import kotlinx.serialization.json.JsonElement as JsonNode
import org.json.JSONObject as JsonObjectNode

import kotlin.jvm.internal.Lambda

import preferences.PreferencesConfig

import com.moengage.pushbase.push.PushMessageListener as PushPayloadHandler

import responses.Response

import runnables.IndexedTask

import storagefiles.StorageFiles

import workops.DatabaseOperation
import workops.NamedWorkOperation

import workscheduling.WorkRuntime
import workscheduling.WorkScheduling

import worktasks.WorkTask

/**
 * Function0 whose body is chosen by [kind]; [target] and [argument] are the captured values.
 */
class DispatchLambda(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) :
    Lambda<Any?>(0), Function0<Any?> {
    /**
     * Builds a kind 6 lambda, so invoking it formats the filter condition and the event attributes
     * into one log message string.
     */
    constructor(evaluator: ConditionCheck, filterCondition: JsonObjectNode, eventAttributes: JsonObjectNode) :
        this(6, filterCondition, eventAttributes)

    /**
     * A target or argument of the wrong type for the kind throws ClassCastException at the cast.
     * The nullable casts let a null argument pass into the task or message.
     */
    override fun invoke(): Any? {
        when (kind) {
            // The task is only queued here and runs later on the controller's executor; the lambda
            // itself returns Unit right away.
            0 -> (target as ResultController).executor().execute(
                ResultTask(
                    0,
                    (target as ResultController),
                    (argument as Response?)
                )
            )

            // Errors use ErrorResultTask, while the other result kinds share ResultTask with index
            // 0, 2 or 3.
            1 -> {
                (target as ResultController).executor().execute(
                    ErrorResultTask(
                        (target as ResultController),
                        (argument as ResultError?),
                        1
                    )
                )
            }

            2 -> (target as ResultController).executor().execute(
                ResultTask(
                    2,
                    (target as ResultController),
                    (argument as ResultCancellation?)
                )
            )

            3 -> (target as ResultController).executor().execute(
                ResultTask(
                    3,
                    (target as ResultController),
                    (argument as ResultFailure?)
                )
            )

            4 -> {
                // Mode 0 is Context.MODE_PRIVATE.
                return (target as Context).getSharedPreferences(
                    argument as String?,
                    0
                )
            }

            // The file name is the config name plus the .preferences_pb suffix, so a name of
            // settings gives settings.preferences_pb. ProducerLambda kind 3 checks for that
            // extension.
            5 -> return StorageFiles.fileFor(target as Context, (argument as PreferencesConfig).name + ".preferences_pb")
            6 -> return "ConditionEvaluator_ConditionEvaluator evaluate(): campaignFilterCondition = " + (target as JsonObjectNode?) + ", trackedEventAttributes = " + (argument as JsonObjectNode?)
            7 -> {
                val tracker = (target as ConstraintWatcher).tracker
                val listener = argument as ConstraintListener
                // Holding the tracker lock keeps the removal and the emptiness check together
                // against other code that takes the same lock. If remove reports false, nothing
                // else happens, so tracking is not stopped on account of a listener that was not
                // registered.
                synchronized(tracker.lock) {
                    // Tracking stops once the last listener is gone.
                    if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                        tracker.stopTracking()
                    }
                }
            }

            8 -> {
                return "ConditionEvaluator_FilterConditionEvaluator evaluate(): " + (argument as JsonObjectNode?)
            }

            9 -> {
                return "ConditionEvaluator_BoolEvaluator evaluate(): " + (argument as JsonNode?)
            }

            10 -> {
                return "ConditionEvaluator_DateEvaluator evaluate(): " + (argument as JsonNode?)
            }

            11 -> {
                return "ConditionEvaluator_DoubleArrayEvaluator evaluate(): " + (argument as JsonNode?)
            }

            12 -> {
                return "ConditionEvaluator_DoubleEvaluator evaluate(): " + (argument as JsonNode?)
            }

            13 -> {
                return "ConditionEvaluator_StringArrayEvaluator evaluate(): " + (argument as JsonNode?)
            }

            14 -> {
                return "ConditionEvaluator_StringEvaluator evaluate(): " + (argument as JsonNode?)
            }

            15 -> {
                (target as WorkRuntime).workDatabase.runInTransaction(WorkTask(16, (target as WorkRuntime), (argument as UUID?)))
                WorkScheduling.schedule((target as WorkRuntime).config, (target as WorkRuntime).workDatabase, (target as WorkRuntime).schedulers)
            }

            16 -> {
                (target as WorkRuntime).workDatabase.runInTransaction(NamedWorkOperation((target as WorkRuntime).workDatabase, (argument as String?), (target as WorkRuntime), 1))
                WorkScheduling.schedule((target as WorkRuntime).config, (target as WorkRuntime).workDatabase, (target as WorkRuntime).schedulers)
            }

            // Returns whatever the operation yields for the given database, and a null database is
            // passed through as is.
            17 -> return (target as DatabaseOperation).invoke(argument as WorkDatabase?)
            18 -> {
                return "MoECardsPlugin" + "4.3.0_CardSyncListener onSyncComplete(): Sync Complete Data, data:" + (argument as SyncCompleteData?) + " " + (target as CardSyncCallback).syncType
            }

            19 -> {
                return "MoECardsPlugin" + "4.3.0_CardsEventHandler onFrameworkDetached() : " + (argument as String?)
            }

            20 -> {
                return "MoEPluginBase" + "_6.0.0_PluginSelfHandledInAppListener onSelfHandledAvailable(): " + (argument as SelfHandledCampaignData?)
            }

            21 -> {
                return "CallbackHandler onFrameworkDetached() : " + (argument as String?)
            }

            // Both values are concatenated by their string form, so a null target or argument
            // appears as null in the message.
            22 -> return "MoEPluginBase" + "_6.0.0__PluginHelper addIntegrationMeta() : integrationMeta: " + (target as IntegrationMeta?) + ", appId: " + (argument as String?)
            23 -> return (target as PushPayloadHandler).tag + " isSelfHandledForegroundPush() : " + (argument as Bundle?)
            // Kinds 24 to 26 mirror 0 to 2 for a FlowController: IndexedTask 12 for a response,
            // FlowErrorTask for an error and IndexedTask 14 for a cancellation.
            24 -> ((target as FlowController).executor()).execute(
                IndexedTask(
                    12,
                    (target as FlowController),
                    (argument as Response?)
                )
            )

            25 -> ((target as FlowController).executor()).execute(
                FlowErrorTask(
                    (target as FlowController),
                    (argument as ResultError?),
                    1
                )
            )

            26 -> ((target as FlowController).executor()).execute(
                IndexedTask(
                    14,
                    (target as FlowController),
                    (argument as ResultCancellation?)
                )
            )

            else -> ((target as DelegateHolder).delegate as HandleConsumer).accept(argument as Handle?)
        }
        // Reached by every branch that does not return a value itself, including the executor,
        // listener, work and delegate branches.
        return Unit
    }
}
