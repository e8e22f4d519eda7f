/*
 * Routes SDK lifecycle events, app-state commands and user-state changes for one SdkInstance to
 * in-app components looked up through ComponentRegistry. Each branch wraps its work in a Runnable.
 * When the incoming flag (isEnabled or shouldHandleAsync) is false, the Runnable runs on the
 * calling thread. Otherwise it goes to a taskHandler, as a plain runnable or, for some branches,
 * inside a tagged Job. De-initialisation removes this instance from the companion instanceRegistry
 * through SdkInstanceManager. handle() and onAppStateChange() log and swallow any Throwable, while
 * onStateChanged() lets exceptions reach its caller.
 */
package app.inapp.support

import android.content.Context
import app.inapp.ComponentRegistry
import app.inapp.InAppStateManager
import app.jobs.Job
import app.media.ThreadSafeHolder
import app.storage.InteractionsDbAdapter
import appstate.CommandData
import appstate.AppStateListener as CommandHandler
import core.model.DataClearRequestTriggerPoint as ChangeReason
import core.model.SdkInstance
import errors.ExecutionError
import executor.ExecutorTaskType
import migration.ActionHandler
import sdk.events.SdkEvent
import sdk.events.SdkEventData
import sdk.events.SdkEventHandler as SdkEventListener
import session.InAppTaskManager
import ui.style.AnimationTrigger as SyncType
import app.userstate.UserStateObserver as TaskEventHandler
import app.userstate.UserStateData
import app.logging2.EventObserver as UserStateListener
import encryption.StorageStateChangedData
import sdk.events.SdkDeInitialisedData
import util.Exceptions

/**
 * One object serves all four listener interfaces for a single SdkInstance. The context and
 * sdkInstance given at construction are the ones every branch passes on to the components it
 * calls.
 */
internal class SdkEventHandler(
    private val context: Context,
    private val sdkInstance: SdkInstance
) : CommandHandler,
    UserStateListener,
    SdkEventListener,
    TaskEventHandler {

    /**
     * Picks a handler by event.event, and event kinds other than the four below are ignored. Any
     * Throwable from logging, from a task run inline, or from handing a task to taskHandler is
     * caught here and logged at level 1.
     */
    override fun handle(event: SdkEventData) {
        try {
            sdkInstance.logger.log {
                "SdkEventHandler Received SdkEvent: $event"
            }

            when (event.event) {
                SdkEvent.SDK_INITIALISED -> {
                    handleSdkInitialised(event)
                }

                SdkEvent.SDK_DE_INITIALISED -> {
                    handleSdkDeInitialised(event)
                }

                // Asks the controller to clear in-app data with ENVIRONMENT_SWITCH as the reason.
                // With isEnabled false the clear runs inline and the return ends handle().
                // Otherwise it goes to taskHandler.submitRunnable.
                SdkEvent.SDK_ENVIRONMENT_SWITCHED -> {
                    val taskType = ExecutorTaskType.SUBMIT_RUNNABLE
                    val executionError = ExecutionError()
                    val task = Runnable {
                        // The controller is looked up inside the Runnable, so the lookup happens
                        // on whichever thread runs the task.
                        val handler =
                            ComponentRegistry.getController(sdkInstance)
                        handler.onDataClearRequest(
                            context,
                            sdkInstance,
                            ChangeReason.ENVIRONMENT_SWITCH
                        )
                    }
                    if (!event.isEnabled) {
                        task.run()
                        return
                    }
                    // taskType is a local constant, so only the SUBMIT_RUNNABLE arm is reached
                    // here. Setting taskType to a job type would make this when raise
                    // executionError through Exceptions.raise. The same shape repeats in every
                    // dispatch below.
                    when (taskType) {
                        ExecutorTaskType.SUBMIT_JOB -> Exceptions.raise(executionError)
                        ExecutorTaskType.SUBMIT_RUNNABLE -> sdkInstance.taskHandler.submitRunnable(task)
                        ExecutorTaskType.EXECUTE_JOB -> Exceptions.raise(executionError)
                        ExecutorTaskType.EXECUTE_RUNNABLE -> sdkInstance.taskHandler.executeRunnable(task)
                    }
                }

                SdkEvent.SDK_STORAGE_STATE_CHANGED -> {
                    handleStorageStateChange(event)
                }

                else -> Unit
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "SdkEventHandler handle() : " }
        }
    }

    /**
     * Handles app-state commands by the ordinal of command.event, so the branch taken depends on
     * the declaration order of that enum's constants. Ordinal 0 fires the triggered handler and
     * then fetches in-app meta. Ordinal 1 resets in-app state. Any other ordinal does nothing.
     */
    override fun onAppStateChange(command: CommandData) {
        try {
            sdkInstance.logger.log(message = {
                "SdkEventHandler Received command to execute: $command"
            })
            // Local aliases captured by the Runnables below. They refer to the same objects as the
            // fields.
            val appContext = context
            val instance = sdkInstance
            // Dispatches on the ordinal of the command's event type
            when (command.event.ordinal) {
                0 -> {
                    val taskType = ExecutorTaskType.SUBMIT_RUNNABLE
                    val executionError = ExecutionError()
                    val task = Runnable {
                        ComponentRegistry.getTriggeredHandler(
                            appContext,
                            instance
                        )
                            .trigger()
                    }
                    // Unlike the other branches, this one does not return after the inline run, so
                    // the fetchInAppMeta call below is reached on both paths.
                    if (!command.isEnabled) {
                        task.run()
                    } else {
                        when (taskType) {
                            ExecutorTaskType.SUBMIT_JOB -> Exceptions.raise(executionError)
                            ExecutorTaskType.SUBMIT_RUNNABLE -> instance.taskHandler.submitRunnable(task)
                            ExecutorTaskType.EXECUTE_JOB -> Exceptions.raise(executionError)
                            ExecutorTaskType.EXECUTE_RUNNABLE -> instance.taskHandler.executeRunnable(task)
                        }
                    }

                    // Runs on the calling thread right after the trigger has run inline or been
                    // handed to taskHandler. It is outside the Runnable, so it is never deferred
                    // with the trigger.
                    ComponentRegistry.getController(instance)
                        .fetchInAppMeta(context)
                }

                1 -> {
                    val taskType = ExecutorTaskType.SUBMIT_RUNNABLE
                    val executionError = ExecutionError()
                    val task = Runnable {
                        ComponentRegistry.getController(instance)
                            .resetInApp(appContext)
                    }
                    if (!command.isEnabled) {
                        task.run()
                        return
                    }
                    when (taskType) {
                        ExecutorTaskType.SUBMIT_JOB -> Exceptions.raise(executionError)
                        ExecutorTaskType.SUBMIT_RUNNABLE -> instance.taskHandler.submitRunnable(task)
                        ExecutorTaskType.EXECUTE_JOB -> Exceptions.raise(executionError)
                        ExecutorTaskType.EXECUTE_RUNNABLE -> instance.taskHandler.executeRunnable(task)
                    }
                }

                else -> Unit
            }
        } catch (e: Throwable) {
            // Failures from either ordinal, inline or during submission, are logged at level 1 and
            // not rethrown.
            sdkInstance.logger.log(1, e) { "SdkEventHandler handleCommand() : " }
        }
    }

    /**
     * Unlike handle() and onAppStateChange(), nothing here catches exceptions. A failure, such as the
     * isForced ClassCastException below, reaches the caller.
     */
    override fun onStateChanged(event: UserStateData) {
        sdkInstance.logger.log(message = {
            "SdkEventHandler Received UserDataEvent: $event"
        })

        // These locals shadow the fields and are what each Runnable in this method captures.
        val context = context
        val sdkInstance = sdkInstance

        // Dispatches on the ordinal of the user state
        when (event.state.ordinal) {
            // Ordinal 0 runs the controller's logout handling. Like every branch in this method,
            // it runs inline and returns when shouldHandleAsync is false, and otherwise goes to a
            // taskHandler.
            0 -> {
                val taskType = ExecutorTaskType.SUBMIT_RUNNABLE
                val executionError = ExecutionError()
                val task = Runnable {
                    ComponentRegistry.getController(sdkInstance)
                        .onLogout(context)
                }
                if (!event.shouldHandleAsync) {
                    task.run()
                    return
                }
                when (taskType) {
                    ExecutorTaskType.SUBMIT_JOB -> Exceptions.raise(executionError)
                    ExecutorTaskType.SUBMIT_RUNNABLE -> sdkInstance.taskHandler.submitRunnable(task)
                    ExecutorTaskType.EXECUTE_JOB -> Exceptions.raise(executionError)
                    ExecutorTaskType.EXECUTE_RUNNABLE -> sdkInstance.taskHandler.executeRunnable(task)
                }
            }

            // Ordinal 1 reads isForced from event.data.attributes. An absent key gives false and a
            // Boolean is used as is. Any other type, for example the String "true", throws
            // ClassCastException out of this method. A forced event only logs and returns.
            // Otherwise syncMetaData runs with SyncType.IMMEDIATE and a null third argument.
            1 -> {
                val controller = ComponentRegistry.getController(sdkInstance)
                val controllerInstance = controller.sdkInstance
                controllerInstance.logger.log { "InAppController event received: $event" }
                val isForced = when (val value = event.data.attributes["isForced"]) {
                    null -> false
                    is Boolean -> value
                    else -> throw ClassCastException("isForced is not of type Boolean")
                }
                if (isForced) {
                    controllerInstance.logger.log { "InAppController forced event, skipping meta sync" }
                    return
                }
                val taskType = ExecutorTaskType.EXECUTE_JOB
                val jobTag = "SYNC_IN_APP_META_TASK"
                val task = Runnable {
                    controller.syncMetaData(context, SyncType.IMMEDIATE, null)
                }
                if (!event.shouldHandleAsync) {
                    task.run()
                    return
                }
                // Work goes to the taskHandler of controller.sdkInstance, not of the field.
                // Because taskType is EXECUTE_JOB, the work is wrapped in a Job tagged
                // SYNC_IN_APP_META_TASK, the same tag that ordinals 8 to 10 use.
                when (taskType) {
                    ExecutorTaskType.SUBMIT_JOB -> controllerInstance.taskHandler.submit(Job(jobTag, false) { task.run() })
                    ExecutorTaskType.SUBMIT_RUNNABLE -> controllerInstance.taskHandler.submitRunnable(task)
                    ExecutorTaskType.EXECUTE_JOB -> controllerInstance.taskHandler.execute(Job(jobTag, false) { task.run() })
                    ExecutorTaskType.EXECUTE_RUNNABLE -> controllerInstance.taskHandler.executeRunnable(task)
                }
            }

            // Ordinal 2 calls clearInAppData with DELETE_USER as the reason. Ordinal 3 uses the
            // same reason but calls onDataClearRequest instead.
            2 -> {
                val taskType = ExecutorTaskType.SUBMIT_RUNNABLE
                val executionError = ExecutionError()
                val task = Runnable {
                    val handler =
                        ComponentRegistry.getController(sdkInstance)
                    handler.clearInAppData(
                        context,
                        sdkInstance,
                        ChangeReason.DELETE_USER
                    )
                }
                if (!event.shouldHandleAsync) {
                    task.run()
                    return
                }
                when (taskType) {
                    ExecutorTaskType.SUBMIT_JOB -> Exceptions.raise(executionError)
                    ExecutorTaskType.SUBMIT_RUNNABLE -> sdkInstance.taskHandler.submitRunnable(task)
                    ExecutorTaskType.EXECUTE_JOB -> Exceptions.raise(executionError)
                    ExecutorTaskType.EXECUTE_RUNNABLE -> sdkInstance.taskHandler.executeRunnable(task)
                }
            }

            // Ordinal 3 requests a data clear with DELETE_USER as the reason.
            3 -> {
                val taskType = ExecutorTaskType.SUBMIT_RUNNABLE
                val executionError = ExecutionError()
                val task = Runnable {
                    val handler =
                        ComponentRegistry.getController(sdkInstance)
                    handler.onDataClearRequest(
                        context,
                        sdkInstance,
                        ChangeReason.DELETE_USER
                    )
                }
                if (!event.shouldHandleAsync) {
                    task.run()
                    return
                }
                when (taskType) {
                    ExecutorTaskType.SUBMIT_JOB -> Exceptions.raise(executionError)
                    ExecutorTaskType.SUBMIT_RUNNABLE -> sdkInstance.taskHandler.submitRunnable(task)
                    ExecutorTaskType.EXECUTE_JOB -> Exceptions.raise(executionError)
                    ExecutorTaskType.EXECUTE_RUNNABLE -> sdkInstance.taskHandler.executeRunnable(task)
                }
            }

            // Ordinal 5 resets the controller's module and then clears the sync handler, in that
            // order, inside one Runnable, so the sync clear does not run if resetModule throws.
            // Ordinal 4 has no branch and falls to else.
            5 -> {
                val taskType = ExecutorTaskType.SUBMIT_RUNNABLE
                val executionError = ExecutionError()
                val task = Runnable {
                    val handler =
                        ComponentRegistry.getController(sdkInstance)
                    handler.resetModule(context, sdkInstance)
                    val syncHandler =
                        ComponentRegistry.getSyncHandler(
                            sdkInstance
                        )
                    syncHandler.clear(context)
                }
                if (!event.shouldHandleAsync) {
                    task.run()
                    return
                }
                when (taskType) {
                    ExecutorTaskType.SUBMIT_JOB -> Exceptions.raise(executionError)
                    ExecutorTaskType.SUBMIT_RUNNABLE -> sdkInstance.taskHandler.submitRunnable(task)
                    ExecutorTaskType.EXECUTE_JOB -> Exceptions.raise(executionError)
                    ExecutorTaskType.EXECUTE_RUNNABLE -> sdkInstance.taskHandler.executeRunnable(task)
                }
            }

            // Ordinal 6 requests a data clear with UNREGISTER_USER as the reason.
            6 -> {
                val taskType = ExecutorTaskType.SUBMIT_RUNNABLE
                val executionError = ExecutionError()
                val task = Runnable {
                    val handler =
                        ComponentRegistry.getController(sdkInstance)
                    handler.onDataClearRequest(
                        context,
                        sdkInstance,
                        ChangeReason.UNREGISTER_USER
                    )
                }
                if (!event.shouldHandleAsync) {
                    task.run()
                    return
                }
                when (taskType) {
                    ExecutorTaskType.SUBMIT_JOB -> Exceptions.raise(executionError)
                    ExecutorTaskType.SUBMIT_RUNNABLE -> sdkInstance.taskHandler.submitRunnable(task)
                    ExecutorTaskType.EXECUTE_JOB -> Exceptions.raise(executionError)
                    ExecutorTaskType.EXECUTE_RUNNABLE -> sdkInstance.taskHandler.executeRunnable(task)
                }
            }

            // Ordinal 7 builds a new InAppTaskManager for each event and initialises it with the
            // whole event. It is the only branch whose taskType is SUBMIT_JOB, so when
            // asynchronous it goes through taskHandler.submit as a Job tagged
            // HANDLE_SESSION_CHANGE_TASK.
            7 -> {
                val taskType = ExecutorTaskType.SUBMIT_JOB
                val jobTag = "HANDLE_SESSION_CHANGE_TASK"
                val task = Runnable {
                    val manager = InAppTaskManager()
                    manager.initialise(
                        context,
                        sdkInstance,
                        event
                    )
                }
                if (!event.shouldHandleAsync) {
                    task.run()
                    return
                }
                when (taskType) {
                    ExecutorTaskType.SUBMIT_JOB -> sdkInstance.taskHandler.submit(Job(jobTag, false) { task.run() })
                    ExecutorTaskType.SUBMIT_RUNNABLE -> sdkInstance.taskHandler.submitRunnable(task)
                    ExecutorTaskType.EXECUTE_JOB -> sdkInstance.taskHandler.execute(Job(jobTag, false) { task.run() })
                    ExecutorTaskType.EXECUTE_RUNNABLE -> sdkInstance.taskHandler.executeRunnable(task)
                }
            }

            // Ordinals 8, 9 and 10 share one branch that passes the event itself to
            // syncImmediately. When asynchronous, it is executed on the field's taskHandler as a
            // Job tagged SYNC_IN_APP_META_TASK.
            8, 9, 10 -> {
                val taskType = ExecutorTaskType.EXECUTE_JOB
                val jobTag = "SYNC_IN_APP_META_TASK"
                val task = Runnable {
                    ComponentRegistry.getController(sdkInstance)
                        .syncImmediately(context, event)
                }
                if (!event.shouldHandleAsync) {
                    task.run()
                    return
                }
                when (taskType) {
                    ExecutorTaskType.SUBMIT_JOB -> sdkInstance.taskHandler.submit(Job(jobTag, false) { task.run() })
                    ExecutorTaskType.SUBMIT_RUNNABLE -> sdkInstance.taskHandler.submitRunnable(task)
                    ExecutorTaskType.EXECUTE_JOB -> sdkInstance.taskHandler.execute(Job(jobTag, false) { task.run() })
                    ExecutorTaskType.EXECUTE_RUNNABLE -> sdkInstance.taskHandler.executeRunnable(task)
                }
            }

            else -> Unit
        }
    }

    /**
     * Runs the storage migration when the event reports a move to encrypted storage. Every failure
     * inside the Runnable, including a baseEvent that is not a StorageStateChangedData, is caught
     * and logged at level 1 there and never reaches handle().
     */
    private fun handleStorageStateChange(
        baseEvent: SdkEventData
    ) {
        val taskType = ExecutorTaskType.SUBMIT_RUNNABLE
        val executionError = ExecutionError()
        val task = Runnable {
            try {
                sdkInstance.logger.log(message = {
                    "SdkEventHandler handleStorageStateChange: $baseEvent"
                })
                val payload = (baseEvent as StorageStateChangedData).payload

                // A non-String value under either key throws ClassCastException into the catch.
                // Migration runs only on a change into "ENCRYPTED". A previous value of null, or
                // any other string, with current "ENCRYPTED" migrates. Both "ENCRYPTED", or any
                // other current value, does nothing.
                val previousStorageState = payload.attributes["previousStorageEncryptionState"] as String?
                val currentStorageState = payload.attributes["currentStorageEncryptionState"] as String?

                if (currentStorageState == "ENCRYPTED" && previousStorageState != currentStorageState) {
                    // All three objects must be in the payload. getRequired throws if any is
                    // missing, so ActionHandler is never built with a partial set.
                    val previousSdkInstance: SdkInstance =
                        getRequired(
                            baseEvent,
                            "previousStorageSdkInstance"
                        )
                    val unEncryptedDBAdapter: InteractionsDbAdapter =
                        getRequired(
                            baseEvent,
                            "unEncryptedDBAdapter"
                        )
                    val encryptedDBAdapter: InteractionsDbAdapter =
                        getRequired(
                            baseEvent,
                            "encryptedDBAdapter"
                        )

                    // ActionHandler receives the previous and current SdkInstance, then the
                    // unencrypted and encrypted adapters, in that order. execute() runs on
                    // whichever thread runs this task.
                    ActionHandler(
                        context,
                        previousSdkInstance,
                        sdkInstance,
                        unEncryptedDBAdapter,
                        encryptedDBAdapter
                    ).execute()
                }
            } catch (e: Throwable) {
                sdkInstance.logger.log(1, e) { "SdkEventHandler handleStorageStateChange() : " }
            }
        }
        // An exception from submitRunnable itself is not inside the Runnable's try, so it
        // propagates to handle()'s catch.
        if (!baseEvent.isEnabled) {
            task.run()
            return
        }
        when (taskType) {
            ExecutorTaskType.SUBMIT_JOB -> Exceptions.raise(executionError)
            ExecutorTaskType.SUBMIT_RUNNABLE -> sdkInstance.taskHandler.submitRunnable(task)
            ExecutorTaskType.EXECUTE_JOB -> Exceptions.raise(executionError)
            ExecutorTaskType.EXECUTE_RUNNABLE -> sdkInstance.taskHandler.executeRunnable(task)
        }
    }

    /**
     * Tears down this instance's in-app registrations. It runs inline when isEnabled is false and
     * is submitted otherwise.
     */
    private fun handleSdkDeInitialised(
        baseEvent: SdkEventData
    ) {
        sdkInstance.logger.log(message = {
            "SdkEventHandler handleSdkDeInitialised: $baseEvent"
        })
        val taskType = ExecutorTaskType.SUBMIT_RUNNABLE
        val executionError = ExecutionError()
        val task = Runnable {
            try {
                // Falls back to false when baseEvent is not a SdkDeInitialisedData or its payload
                // is null.
                val isDataRemoved = (baseEvent as? SdkDeInitialisedData)?.payload?.isDataRemoved()
                    ?: false

                // Global in-app state and the user-deletion helper are reset only when data was
                // removed. The instance entries below are dropped in either case.
                if (isDataRemoved) {
                    InAppStateManager.resetInAppState()
                    UserDeletionHandler.helper.resetState()
                }

                val meta = sdkInstance.instanceMeta

                // Removes this instanceId from ComponentRegistry first and then, via
                // SdkInstanceManager, from instanceRegistry. If the first throws, the second is
                // skipped and the error is only logged.
                ComponentRegistry.clearInstance(meta.instanceId)
                SdkInstanceManager.removeInstance(meta.instanceId)
            } catch (e: Throwable) {
                sdkInstance.logger.log(1, e) { "SdkEventHandler handleSdkDeInitialised() : " }
            }
        }
        if (!baseEvent.isEnabled) {
            task.run()
            return
        }
        when (taskType) {
            ExecutorTaskType.SUBMIT_JOB -> Exceptions.raise(executionError)
            ExecutorTaskType.SUBMIT_RUNNABLE -> sdkInstance.taskHandler.submitRunnable(task)
            ExecutorTaskType.EXECUTE_JOB -> Exceptions.raise(executionError)
            ExecutorTaskType.EXECUTE_RUNNABLE -> sdkInstance.taskHandler.executeRunnable(task)
        }
    }

    /**
     * Starts the triggered handler and then the controller's session. Both calls share one try, so
     * if start() throws, startSession is not called and the error is only logged.
     */
    private fun handleSdkInitialised(baseEvent: SdkEventData) {
        sdkInstance.logger.log {
            "SdkEventHandler handleSdkInitialised(): $baseEvent "
        }
        val context = context
        val sdkInstance = sdkInstance
        val taskType = ExecutorTaskType.SUBMIT_RUNNABLE
        val executionError = ExecutionError()
        val task = Runnable {
            try {
                val handler =
                    ComponentRegistry.getTriggeredHandler(
                        context,
                        sdkInstance
                    )
                handler.start()
                val controller =
                    ComponentRegistry.getController(sdkInstance)
                controller.startSession(context)
            } catch (e: Throwable) {
                sdkInstance.logger.log(1, e) { "SdkEventHandler handleSdkInitialised() : " }
            }
        }
        if (!baseEvent.isEnabled) {
            task.run()
            return
        }
        when (taskType) {
            ExecutorTaskType.SUBMIT_JOB -> Exceptions.raise(executionError)
            ExecutorTaskType.SUBMIT_RUNNABLE -> sdkInstance.taskHandler.submitRunnable(task)
            ExecutorTaskType.EXECUTE_JOB -> Exceptions.raise(executionError)
            ExecutorTaskType.EXECUTE_RUNNABLE -> sdkInstance.taskHandler.executeRunnable(task)
        }
    }

    /**
     * Reads a required payload attribute by key. A missing or null value fails requireNotNull with
     * IllegalArgumentException. T is erased, so the as? T does no type check. A value of the wrong
     * type passes here and fails with ClassCastException where the caller assigns it. A baseEvent
     * that is not a StorageStateChangedData throws at the cast.
     */
    private fun <T : Any> getRequired(
        baseEvent: SdkEventData,
        key: String
    ): T {
        @Suppress("UNCHECKED_CAST")
        val value = (baseEvent as StorageStateChangedData).payload.attributes[key] as? T
        return requireNotNull(value) {
            "Required object can't be null"
        }
    }

    companion object {

        /**
         * Kept in the companion, so one registry is shared by every SdkEventHandler in the
         * process. SdkInstanceManager.removeInstance deletes entries from it by instance id.
         */
        @JvmField
        val instanceRegistry = ThreadSafeHolder(15)
    }
}
