/*
 * Reacts to SDK lifecycle and app-state callbacks for one SdkInstance by running cleanup work,
 * either inline or through the instance's taskHandler. handle() acts only on SDK_DE_INITIALISED,
 * removing this instance's id from three shared caches through clearInstanceData.
 * onAppStateChange() acts only on APP_FOREGROUND, reporting an opted-out status to a fresh
 * PushToInAppHandler. Both entry points log the incoming event first and catch every Throwable, so
 * no failure escapes to the dispatcher.
 */
package app.fenlerel

import android.content.Context
import app.inapp.PushToInAppHandler
import appstate.AppStateEvent
import appstate.AppStateListener
import appstate.CommandData
import cache.InstanceCaches
import core.model.SdkInstance
import errors.ExecutionError
import executor.ExecutorTaskType
import sdk.events.SdkEvent
import sdk.events.SdkEventData
import util.Exceptions

/**
 * Implements both listener interfaces so one object can be registered for SDK events and for
 * app-state changes; context is used only for the in-app handler call.
 */
class SdkEventHandler(
    val context: Context,
    val sdkInstance: SdkInstance,
) : AppStateListener, sdk.events.SdkEventHandler {

    override fun handle(sdkEventData: SdkEventData) {
        try {
            sdkInstance.logger.log { "SdkEventHandler handle() : Sdk event data: ${sdkEventData.event}, ${sdkEventData.isEnabled}" }
            // Every event other than SDK_DE_INITIALISED falls into the empty else branch and is
            // ignored.
            when (sdkEventData.event) {
                SdkEvent.SDK_DE_INITIALISED -> {
                    // taskType is fixed here to SUBMIT_RUNNABLE, which selects how the cleanup is
                    // handed to taskHandler when the flag is on.
                    val taskType = ExecutorTaskType.SUBMIT_RUNNABLE
                    val job = ExecutionError()
                    // Runs on the calling thread when the flag is off
                    if (!sdkEventData.isEnabled) {
                        clearInstanceData(this)
                        return
                    }
                    when (taskType) {
                        ExecutorTaskType.SUBMIT_JOB -> {
                            Exceptions.raise(job)
                            throw NullPointerException()
                        }

                        ExecutorTaskType.SUBMIT_RUNNABLE -> {
                            // The lambda captures this handler, so the cleanup runs later on
                            // whatever thread taskHandler uses, and handle() returns without
                            // waiting for it.
                            sdkInstance.taskHandler.submitRunnable(Runnable { clearInstanceData(this) })
                            return
                        }

                        ExecutorTaskType.EXECUTE_JOB -> {
                            Exceptions.raise(job)
                            throw NullPointerException()
                        }

                        ExecutorTaskType.EXECUTE_RUNNABLE -> {
                            sdkInstance.taskHandler.executeRunnable(Runnable { clearInstanceData(this) })
                            return
                        }
                    }
                }

                else -> {}
            }
        } catch (e: Throwable) {
            // Logged at level 1 with the throwable attached; a failure in logging the event or in
            // submitting the task stops here instead of reaching the caller.
            sdkInstance.logger.log(1, e) { "SdkEventHandler handle() : " }
        }
    }

    override fun onAppStateChange(appStateData: CommandData) {
        try {
            sdkInstance.logger
                .log { "SdkEventHandler onAppStateChange() : Sdk event data: ${appStateData.isEnabled}, ${appStateData.event}" }
            // Only APP_FOREGROUND is acted on; other app-state events do nothing.
            when (appStateData.event) {
                AppStateEvent.APP_FOREGROUND -> {
                    val taskType = ExecutorTaskType.SUBMIT_RUNNABLE
                    val job = ExecutionError()
                    // Runs on the calling thread when the flag is off
                    if (!appStateData.isEnabled) {
                        // A new PushToInAppHandler is built on every call, and isOptedIn is false
                        // on each of the three paths, whatever the event's flag says.
                        PushToInAppHandler(sdkInstance, 4).onOptStatusChanged(
                            context = context, isOptedIn = false
                        )
                        return
                    }
                    when (taskType) {
                        ExecutorTaskType.SUBMIT_JOB -> {
                            Exceptions.raise(job)
                            throw NullPointerException()
                        }

                        ExecutorTaskType.SUBMIT_RUNNABLE -> {
                            // Same call as the flag-off path, but queued; the handler object is
                            // created only when the runnable runs.
                            sdkInstance.taskHandler.submitRunnable(Runnable {
                                PushToInAppHandler(sdkInstance, 4).onOptStatusChanged(
                                    context = context, isOptedIn = false
                                )
                            })
                            return
                        }

                        ExecutorTaskType.EXECUTE_JOB -> {
                            Exceptions.raise(job)
                            throw NullPointerException()
                        }

                        ExecutorTaskType.EXECUTE_RUNNABLE -> {
                            sdkInstance.taskHandler.executeRunnable(Runnable {
                                PushToInAppHandler(sdkInstance, 4).onOptStatusChanged(
                                    context = context, isOptedIn = false
                                )
                            })
                            return
                        }
                    }
                }

                else -> {}
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "SdkEventHandler onAppStateChange() : " }
        }
    }

    companion object {
        @JvmStatic
        fun clearInstanceData(handler: SdkEventHandler) {
            val sdkInstance = handler.sdkInstance
            try {
                sdkInstance.logger.log { "SdkEventHandler clearInstanceData() : " }
                val instanceId = sdkInstance.instanceMeta.instanceId
                // The caches are cleared in this order; if one removal throws, the later caches
                // keep their entry for this instanceId and the error is only logged.
                InstanceCaches.primaryCache.removeInstance(instanceId)
                InstanceCaches.secondaryCache.removeInstance(instanceId)
                InstanceCaches.tertiaryCache.removeInstance(instanceId)
            } catch (e: Throwable) {
                sdkInstance.logger.log(1, e) { "SdkEventHandler clearInstanceData() : " }
            }
        }
    }
}
