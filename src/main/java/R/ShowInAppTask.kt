/*
 * Runs one of six unrelated jobs, picked by kind when run() is called, and casts the six untyped
 * constructor arguments to whatever that job needs. Kind 2 shows nothing itself. It packs its
 * arguments into a new kind-1 task and submits that task to the SDK's task handler, so the
 * campaign display in kind 1 happens later, when the handler runs it. Kind 3 removes a shown
 * in-app view on auto-dismiss. Kind 4 checks or fetches one HTML asset and reports back through a
 * shared counter and latch, and every other kind resets a camera use case. Passing arguments in
 * the wrong order makes the casts throw ClassCastException.
 */
package R

import actions.ActionHandler
import android.content.Context
import android.support.v4.media.session.a_2
import android.view.View
import android.widget.FrameLayout
import inapp.component.ComponentHolder as HtmlAssetDownloader
import inapp.logs.FileManagerMessageSupplier as DownloaderErrorLogMessage
import inapp.logs.FileManagerLogSupplier as DownloaderLogMessage
import camera.impl.CameraCaptureSessionConfig
import camera.impl.CameraInternalInterface
import camera.StreamConfiguration
import camera.UseCaseConfiguration
import app.inapp.campaign.Campaign as CampaignMeta
import core.CameraController
import core.CameraState
import app.inapp.InAppController as DelayedInAppScheduler
import inapp.SelfHandledCallback as InAppConfig
import app.inapp.ComponentRegistry as InAppInstanceProvider
import app.inapp.isCampaignEligibleForDisplay
import app.inapp.notifySelfHandledCallback
import app.inapp.toInAppConfigMeta
import app.inapp.trackAutoDismiss
import app.inapp.CampaignLogMessage as PayloadLogMessage
import app.inapp.ViewHandler
import app.inapp.ViewHandlerViewLog as ViewHandlerDataLogMessage
import app.inapp.ViewHandlerLogMessage
import java.util.concurrent.CountDownLatch
import app.jobs.Job
import logging.Logger2
import moengage.logging.TokenUpdateLogMessage as DownloadLogMessage
import params.TaskParams
import ui.style.CampaignPayload
import ui.style.SelfHandledCampaignPayload as SelfHandledPayload
import core.model.SdkInstance
import storage.AssetStore
import session.meta.TriggerType

/** Runnable whose work is chosen by [kind]; the six arguments are cast according to it. */
class ShowInAppTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        // Each branch casts its arguments before any try block, so an argument of the wrong type
        // throws out of run() instead of reaching the logging in the catch blocks.
        when (kind) {
            // Passes the five remaining arguments to ActionHandler.handle in their given order;
            // nothing is caught here, so any exception reaches the caller of run().
            0 -> {
                (first as ActionHandler).handle(
                    second as CameraInternalInterface,
                    third as CameraInternalInterface,
                    fourth as TaskParams,
                    fifth as TaskParams,
                    sixth as Map.Entry<*, *>
                )
                return
            }
            1 -> {
                val inAppConfig = fifth as InAppConfig?
                val context = first as Context
                val sdkInstance = second as SdkInstance
                // The controller and local repository are fetched here and their results are not
                // used; the repository is fetched again below for the module check.
                InAppInstanceProvider.getController(sdkInstance)
                InAppInstanceProvider.getLocalRepository(context, sdkInstance)
                val campaignMeta = third as CampaignMeta
                val payload = fourth as CampaignPayload
                // campaignId is read before the try so that the finally block can still remove it
                // from the pending set if display fails.
                val campaignId = payload.campaignId
                val triggerType = sixth as TriggerType
                try {
                    Logger2.log(sdkInstance.logger, 0, null, null, PayloadLogMessage(payload, 4), 7)
                    // When the module is disabled, only a log entry is written and the campaign is
                    // neither checked nor shown, but the finally block still clears it from
                    // pending.
                    if (!InAppInstanceProvider.getLocalRepository(context, sdkInstance).isModuleEnabled()) {
                        Logger2.log(sdkInstance.logger, 0, null, null, PayloadLogMessage(payload, 5), 7)
                    } else if (isCampaignEligibleForDisplay(context, sdkInstance, campaignMeta, payload, triggerType)) {
                        // The SDK does not render self-handled campaigns: the payload is cast to
                        // the self-handled type and handed, with inAppConfig (which may be null),
                        // to the callback notifier. Every other template type goes to the view
                        // handler.
                        if (payload.templateType == "SELF_HANDLED") {
                            notifySelfHandledCallback(
                                sdkInstance,
                                payload as SelfHandledPayload,
                                campaignMeta,
                                inAppConfig
                            )
                        } else {
                            InAppInstanceProvider.getController(sdkInstance).viewHandler
                                .showCampaign(context, campaignMeta, payload, triggerType)
                        }
                    }
                } catch (e: Throwable) {
                    // Any Throwable, including one from the eligibility check or from rendering,
                    // is logged and swallowed, so run() returns normally.
                    Logger2.log(sdkInstance.logger, 1, e, null, PayloadLogMessage(payload, 7), 4)
                } finally {
                    Logger2.log(sdkInstance.logger, 0, null, null, PayloadLogMessage(payload, 6), 7)
                    // This runs whether the campaign was disabled, ineligible, shown or failed, so
                    // its id does not stay in pendingCampaigns after this task.
                    InAppInstanceProvider.getInAppCache(sdkInstance).pendingCampaigns.remove(campaignId)
                }
                return
            }
            2 -> {
                val scheduler = first as DelayedInAppScheduler
                val jobScheduler = scheduler.sdkInstance.taskHandler
                val context = second as Context
                val instance = scheduler.sdkInstance
                val campaignMeta = third as CampaignMeta
                val payload = fourth as CampaignPayload
                val triggerType = sixth as TriggerType
                val taskName = "SHOW_DELAYED_IN_APP_TASK"
                val isCoreTask = false
                // Argument mapping for the kind-1 task: second becomes the context, the
                // scheduler's own sdkInstance fills the second slot, and third, fourth, fifth and
                // sixth pass through unchanged; isCoreTask is false.
                val job = Job(
                    taskName,
                    isCoreTask,
                    ShowInAppTask(
                        context,
                        instance,
                        campaignMeta,
                        payload,
                        fifth as InAppConfig?,
                        triggerType,
                        1
                    )
                )
                // This only submits the job; the campaign is evaluated and shown when the task
                // handler runs it, not on this thread.
                jobScheduler.submit(job)
                return
            }
            3 -> {
                val container = first as FrameLayout
                val view = second as View
                val viewHandler = third as ViewHandler
                val payload = fourth as CampaignPayload
                val context = fifth as Context
                val activityName = sixth as String
                try {
                    // indexOfChild returns -1 when the view is not a child of the container; then
                    // only a log entry is written, and no dismiss is handled or tracked.
                    if (container.indexOfChild(view) == -1) {
                        Logger2.log(viewHandler.sdkInstance.logger, 0, null, null, ViewHandlerLogMessage(viewHandler, 9), 7)
                    } else {
                        val campaignData = payload.toInAppConfigMeta(viewHandler.sdkInstance)
                        // The view is removed first; the dismiss handling and the auto_dismiss
                        // tracking that follow use the application context rather than the passed
                        // context.
                        viewHandler.removeView(context, view, campaignData)
                        val applicationContext = context.applicationContext
                        val sdkInstance = viewHandler.sdkInstance
                        Logger2.log(
                            sdkInstance.logger,
                            0,
                            null,
                            null,
                            ViewHandlerDataLogMessage(viewHandler, campaignData, 2),
                            7
                        )
                        viewHandler.handleDismiss(campaignData, activityName, applicationContext)
                        trackAutoDismiss(applicationContext, sdkInstance, campaignData, "auto_dismiss")
                        // Clearing drops this campaign's runnable from the activity's auto-dismiss
                        // cache.
                        viewHandler.removeAutoDismissRunnable(activityName, campaignData.campaignId)
                    }
                } catch (e: Throwable) {
                    // A failure anywhere in the dismiss sequence is logged and swallowed, and the
                    // steps after it are skipped, so the auto-dismiss runnable can stay cached.
                    Logger2.log(viewHandler.sdkInstance.logger, 1, e, null, ViewHandlerLogMessage(viewHandler, 16), 4)
                }
                return
            }
            4 -> {
                val basePath = second as String
                val assetUrl = third as String
                val assetKey = fourth as String
                val downloader = first as HtmlAssetDownloader
                val sdkInstance = downloader.second as SdkInstance
                var isAvailable: Boolean
                try {
                    // Example: assetUrl "img/a/logo.png" gives fileName "logo.png" and directory
                    // "img/a/", which becomes basePath + "/html/img/a/". With no slash,
                    // lastIndexOf is -1, so fileName is the whole URL and directory is empty,
                    // which stays empty and gets no prefix.
                    val fileName = assetUrl.substring(assetUrl.lastIndexOf("/") + 1)
                    var directory = assetUrl.replace(fileName, "")
                    if (directory.length > 0) {
                        directory = basePath + "/html/" + directory
                    }
                    // An asset already in the store counts as available without any download.
                    if ((downloader.third as AssetStore).exists(directory, fileName)) {
                        Logger2.log(sdkInstance.logger, 0, null, null, DownloaderLogMessage(downloader, assetUrl, 3), 7)
                        isAvailable = true
                    } else {
                        // Otherwise the asset is available when this call returns non-null; it is
                        // given the downloader's context, assetKey and the computed directory and
                        // file name.
                        isAvailable = a_2.k(
                            downloader.first as Context,
                            sdkInstance,
                            assetKey,
                            directory,
                            fileName
                        ) != null
                        Logger2.log(
                            sdkInstance.logger,
                            0,
                            null,
                            null,
                            DownloadLogMessage(assetUrl, assetKey, isAvailable, 3, downloader),
                            7
                        )
                    }
                } catch (e: Throwable) {
                    Logger2.log(sdkInstance.logger, 1, e, null, DownloaderErrorLogMessage(downloader, 4), 4)
                    // A caught failure counts as not available, and execution still reaches the
                    // latch countdown below, so this task's error does not leave a waiter blocked.
                    isAvailable = false
                }
                // count the assets that are present, then release the waiting thread
                if (isAvailable) {
                    (fifth as IntArray)[0]++
                }
                (sixth as CountDownLatch).countDown()
                return
            }
            else -> {
                // This branch handles every kind other than 0 to 4.
                val controller = first as CameraController
                val useCaseId = second as String
                val sessionConfig = third as CameraCaptureSessionConfig
                val useCaseConfig = fourth as UseCaseConfiguration
                val streamConfig = fifth as StreamConfiguration
                val captureTypes = sixth as List<*>
                controller.debugLog("Use case $useCaseId RESET", null)
                // The stored state for the use case is updated first; then the repeating use case
                // is refreshed, the session reset and its config rebuilt, in that order.
                controller.attachState.updateUseCase(useCaseId, sessionConfig, useCaseConfig, streamConfig, captureTypes)
                controller.refreshRepeatingUseCase()
                controller.resetSession()
                controller.updateSessionConfig()
                // The capture session is reopened only when the camera state is OPENED; in any
                // other state, no session is opened here.
                if (controller.state == CameraState.OPENED) {
                    controller.openSession()
                }
                return
            }
        }
    }
}
