/*
 * Packs up to three values and a kind number into a no-argument function, so the string or side
 * effect is produced only when invoke runs, not when the object is built. invoke reads firstArg as
 * the message, secondArg as the tag and target as the receiver, casts them to the types its kind
 * expects, and returns either a String or Unit. Kinds 2, 7, 10, 13 and 14 perform actions:
 * dispatching an in-app event, removing a nudge view, forwarding a web action, or logging through
 * a push listener.
 */
package app.inapp

import app.model.AccountMeta
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import app.messaging.action.InAppPosition
import app.userstate.UserStateNotifier
import app.wrapper.NotificationData
import callbacks.CallbackDispatcher
import app.inapp.campaign.Campaign
import com.moengage.core.internal.data.reports.work.DataSyncWorker
import inapp.events.InAppEvent
import inapp.model.InAppEventType
import inapp.InAppData
import app.config.CampaignMeta
import inapp.webview.HtmlJavaScriptInterface
import inapp.webview.WebViewController
import kotlin.jvm.internal.Ref
import app.pushbase.log.PushNotificationHandler
import session.meta.LifecycleEvent
import ui.action.RenderConfig
import ui.style.CampaignPayload

/**
 * Builds a log message or runs a small deferred action, selected by [kind].
 */
class LogMessageProvider(
    val target: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val kind: Int
) : () -> Any? {

    /**
     * Takes the position before the payload but stores the payload as firstArg and the position as
     * secondArg, the order kind 6, fixed here, reads them in.
     */
    constructor(target: ViewHandler, secondArg: InAppPosition, firstArg: CampaignPayload) :
        this(target, firstArg, secondArg, 6)

    override fun invoke(): Any? {
        val tag = secondArg
        val message = firstArg
        // A value of the wrong type for its kind throws ClassCastException; a cast written after +
        // binds before the concatenation, so only that operand is cast.
        return when (kind) {
            0 -> {
                val publicStats = "InApp_10.1.0_InAppController scheduleInApp(): Try to schedule an in-app campaign for campaignId: " +
                    (message as CampaignPayload).campaignId + " after delay: " + (tag as Campaign).campaignMeta.displayControl.delay
                publicStats
            }
            1 -> {
                val campaignMeta = "InApp_10.1.0_InAppController notifyLifecycleChange() : Will try to notify listeners, campaignId: " +
                    (message as CampaignMeta).campaignId + ", lifecycle event: " + tag as LifecycleEvent
                campaignMeta
            }
            2 -> {
                val lifecycleEvent = target as LifecycleEvent
                // Ordinal 0 dispatches INAPP_SHOWN and 1 dispatches INAPP_CLOSED through the
                // account's callbacks, with the InAppData passed as tag; any later lifecycle value
                // throws NoWhenBranchMatchedException.
                when (lifecycleEvent.ordinal) {
                    1 -> {
                        val inAppData = tag as InAppData
                        CallbackDispatcher.dispatchEvent(
                            inAppData.accountMeta as AccountMeta,
                            InAppEvent(
                                InAppEventType.INAPP_CLOSED,
                                inAppData
                            )
                        )
                        Unit
                    }
                    0 -> {
                        val inAppData = tag as InAppData
                        CallbackDispatcher.dispatchEvent(
                            inAppData.accountMeta as AccountMeta,
                            InAppEvent(InAppEventType.INAPP_SHOWN, inAppData)
                        )
                        Unit
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            3 -> {
                val syncType = "InApp_10.1.0_MetaSyncManager syncMeta() : " + message + ", syncType: " + tag
                syncType
            }
            4 -> "InApp_10.1.0_TriggeredInAppHandler onCampaignEvaluationFailed() : " + message + ", " + tag as Set<*>
            5 -> "InApp_10.1.0_ViewHandler removeAutoDismissRunnable() : remaining cache size for activity after removing " + message as String + " is " + (tag as Set<*>).size
            6 -> "InApp_10.1.0_ViewHandler addInAppToViewHierarchy(): another campaign visible at the position: " + tag as InAppPosition + ", cannot show campaign " + (message as CampaignPayload).campaignId
            7 -> {
                val activity = InAppStateManager.getCurrentActivity()
                val campaignMeta = target as CampaignMeta
                // The view is looked up by the campaign's containerId in the current activity's
                // window; when no activity or view is found, removal and cache cleanup are
                // skipped.
                val view = activity?.window?.findViewById<View>(campaignMeta.containerId)
                val handler = message as ViewHandler
                if (view != null) {
                    val parent = view.parent as ViewGroup
                    parent.removeView(view)
                    removeProcessingNudgeFromCache(handler.sdkInstance, campaignMeta, InAppStateManager.requireCurrentActivityName())
                }
                // The auto-dismiss runnable is removed in every case, keyed by the class name of
                // the activity given as tag rather than the current one.
                val name = tag as Activity
                val activityName = name.javaClass.name
                handler.removeAutoDismissRunnable(activityName, campaignMeta.campaignId)
                Unit
            }
            // The log prefix comes from the notifier's own tag; both identity maps are printed as
            // they stand when invoke runs.
            8 -> {
                val updateType = (target as UserStateNotifier).tag + " onUserIdentityUpdated() : current: " + message as Map<*, *> + ", previous:" + tag as Map<*, *>
                updateType
            }
            9 -> "InApp_10.1.0_HtmlJavaScriptInterface setUserAttribute() : name: " + message as String + " value: " + tag + ", unsupported data type."
            10 -> {
                // Forwards the clicked view and its RenderConfig, together with the payload held
                // by the JavaScript interface, to that interface's action handler.
                val interfaceRef = target as HtmlJavaScriptInterface
                val handler2 = interfaceRef.actionHandler
                val payload = interfaceRef.payload
                handler2.onActionPerformed(message as View, tag as RenderConfig, payload)
                Unit
            }
            11 -> {
                val handler3 = target as WebViewController
                val logTag = handler3.tag
                // WebResourceError's description and errorCode are Android API 23 members; the
                // failing URL comes from the request passed as tag.
                val error = message as WebResourceError
                val description = error.description
                val errorCode = error.errorCode
                logTag + " onReceivedError() : description : " + description + ", errorCode: " + errorCode + " , failingUrl: " + (tag as WebResourceRequest).url
            }
            12 -> {
                // Reports only whether the tag is null: a null tag gives "exists - false", any
                // cached value gives "exists - true".
                val cache = "PushBase_9.6.0_MemoryCache getBitmapFromUrl(): Cache for image " + message as String + " exists - " + (tag != null)
                cache
            }
            13 -> {
                val handler = target as PushNotificationHandler
                val listener = handler.messageListener
                // Kinds 13 and 14 differ only in the message they log through the push listener's
                // logger.
                listener.a.logger.print { "PushBase_9.6.0_PushMessageListener handling notification payload" }
                Unit
            }
            14 -> {
                val handler = target as PushNotificationHandler
                val listener = handler.messageListener
                listener.a.logger.print { "PushBase_9.6.0_PushMessageListener handling notification click" }
                Unit
            }
            15 -> "PushBase_9.6.0_ClickHandler dismissNotificationAfterClick() : dismiss notification: " + (message as NotificationData).options.dismissOnClick + ", Notification Tag: " + tag as String
            16 -> {
                val action = target as DataSyncWorker
                action.tag + " doWork() : Sync Type: " + message as String + ", Trigger Point: " + tag
            }
            17 -> "Core_UserAttributeHandler processUserUniqueId(): Existing Id: " + message as String + ", New Id: " + tag as String + " "
            18 -> "Core_UserIdentityHandler onAliasTracked() : Current UID: " + message as String + ", Alias: " + tag as String
            19 -> "Core_FeaturesUsageTracker addUsageInfo(): Adding key " + message as String + " with value " + tag as String
            20 -> "InApp_10.1.0_InAppCache removeVisibleNonIntrusiveNudge() : currentActivity: " + message as String + ", campaignId: " + tag as String
            21 -> "InApp_10.1.0_InAppFileManager getVideo(): will try to fetch video from the url for campaignId: " + message as String + ", url: " + tag as String
            // The saved count is read from the LongRef's element when invoke runs, not when the
            // provider was built.
            22 -> "InApp_10.1.0_LocalRepositoryImpl writeStats(): saved : " + (message as Ref.LongRef).element.toString() + " , stats: " + tag
            23 -> "CardsCore_3.4.0_CardSyncManager syncCards(): syncType: " + message + ", userStateData: " + tag
            // After this kind, every unmatched kind, including negatives and numbers past 24,
            // falls to the final card sync message that lists identifiers.
            24 -> "CardsCore_3.4.0_CardSyncManager shouldTriggerImmediateSync(): currentIdentifiers: " + message as Map<*, *> + ", currentUID: " + tag as String
            else -> "CardsCore_3.4.0_CardSyncManager syncCards(): syncType: " + message + ", identifiers: " + tag
        }
    }
}
