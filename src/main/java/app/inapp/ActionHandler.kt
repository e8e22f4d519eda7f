/*
 * Carries out in-app actions on the Android side. onActionPerformed picks a private handler by the
 * action's class. Dismissal goes through the instance's view handler, and navigation and custom
 * actions go to the app's action listener. Share, copy, call, SMS, settings and permission actions
 * start activities, set the clipboard or ask the system on activity. The tracking methods and the
 * listener calls describe the campaign by a CampaignData built from the payload's id, name and
 * context.
 */
package app.inapp

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import app.model.AccountMeta
import app.model.CampaignData
import app.navigation.NavigateToSettingsAction
import core.model.SdkInstance
import inapp.InAppData
import inapp.actions.ActionItem
import ui.action.CallAction
import ui.action.CopyAction
import ui.action.CustomAction
import ui.action.DismissAction
import ui.action.NavigationAction
import ui.action.RenderConfig
import ui.action.RequestNotificationPermissionAction
import ui.action.ShareAction
import ui.action.SmsAction
import ui.style.CampaignPayload

/**
 * Runs the actions of the in-app shown on [activity]: the ones its widgets carry and the ones an
 * HTML in-app's page asks for.
 */
class ActionHandler(val activity: Activity, val sdkInstance: SdkInstance) {

    private val tag = "InApp_10.1.0_ActionHandler"

    /**
     * Runs [action], taken on [inAppView] of the in-app of [payload]. Failures are logged and
     * swallowed.
     */
    fun onActionPerformed(inAppView: View, action: RenderConfig, payload: CampaignPayload) {
        // The catch also covers the handlers' own failures, such as a screen class Class.forName
        // can't find or an intent startActivity can't resolve, so the host activity keeps running.
        try {
            sdkInstance.logger.log { "$tag onActionPerformed() : $action" }
            when (action) {
                is DismissAction -> dismissAction(inAppView, payload)
                is NavigationAction -> navigateAction(action, payload)
                is ShareAction -> shareAction(action)
                is CopyAction -> copyAction(action)
                is CallAction -> callAction(action)
                is SmsAction -> smsAction(action)
                is NavigateToSettingsAction -> navigateToNotificationSettingsAction()
                is RequestNotificationPermissionAction -> requestNotificationPermissionAction()
                is CustomAction -> customAction(action, payload)
                else -> sdkInstance.logger.log(1) { "$tag onActionPerformed() : Did not find a suitable action" }
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag onActionPerformed() : " }
        }
    }

    /**
     * The rating-change action of a rating widget: each of its actions runs, with the content the
     * rating picked has set on it.
     */
    fun applyRatingAction(inAppView: View, ratingAction: ActionItem, payload: CampaignPayload) {
        sdkInstance.logger.log { "$tag ratingChangeAction() : " }
        for (action in ratingAction.actions) {
            // Only items that are RenderConfig run, and the others are skipped. Each goes through
            // onActionPerformed, so one that fails is logged and the rest of the list still runs.
            if (action is RenderConfig) onActionPerformed(inAppView, action, payload)
        }
    }

    /** Tracks a click on the in-app of [payload], with the widget clicked when known. */
    fun trackClick(payload: CampaignPayload, widgetId: Any?) {
        trackClicked(activity.applicationContext, sdkInstance, payload.toCampaignData(), widgetId)
    }

    /** Tracks the dismissal of the in-app of [payload], with the widget that closed it when known. */
    fun trackDismiss(payload: CampaignPayload, widgetId: Any?) {
        trackDismissed(activity.applicationContext, sdkInstance, payload.toCampaignData(), widgetId)
    }

    private fun CampaignPayload.toCampaignData() = CampaignData(campaignId, campaignName, campaignContext)

    private fun dismissAction(inAppView: View, payload: CampaignPayload) {
        // The view leaves the hierarchy before handleDismiss is told of the dismissal.
        // handleDismiss gets the config meta built from the payload and the activity's class name.
        val viewHandler = ComponentRegistry.getController(sdkInstance).viewHandler
        val inAppConfigMeta = payload.toInAppConfigMeta(sdkInstance)
        viewHandler.removeView(activity, inAppView, inAppConfigMeta)
        viewHandler.handleDismiss(inAppConfigMeta, activity.javaClass.name, activity.applicationContext)
    }

    private fun navigateAction(action: NavigationAction, payload: CampaignPayload) {
        sdkInstance.logger.log { "$tag navigateAction() : Navigation . $action" }
        // A blank URL ends the action before the listener is asked, so the app never sees it.
        if (action.navigationUrl.isBlank()) {
            sdkInstance.logger.log(1) { "$tag navigateAction() : Not a navigation action, ${payload.campaignId}" }
            return
        }
        // The app's action listener takes the navigation first; the SDK navigates only when none answers true.
        val listener = ComponentRegistry.getInAppCache(sdkInstance).actionListener
        if (listener?.onActionPerformed(InAppData(AccountMeta(sdkInstance.instanceMeta.instanceId), payload.toCampaignData(), action)) == true) return
        // For SCREEN the URL is an activity's fully qualified class name, and the pairs become
        // string extras. For any other type the URL is parsed as a URI and the pairs become query
        // parameters, so a deep link with the pair a to 1 gains ?a=1. A null map adds nothing in
        // either case.
        val intent = if (action.navigationType == NavigationAction.SCREEN) {
            Intent(activity, Class.forName(action.navigationUrl)).apply {
                action.keyValuePairs?.forEach { (key, value) -> putExtra(key, value.toString()) }
            }
        } else {
            val builder = Uri.parse(action.navigationUrl).buildUpon()
            action.keyValuePairs?.forEach { (key, value) -> builder.appendQueryParameter(key, value.toString()) }
            Intent(Intent.ACTION_VIEW, builder.build())
        }
        activity.startActivity(intent)
    }

    /** A custom action is the app's to run: it goes to the action listener the app registered. */
    private fun customAction(action: CustomAction, payload: CampaignPayload) {
        // With no listener registered, the custom action does nothing beyond a log line, because
        // the SDK has no fallback for it.
        val listener = ComponentRegistry.getInAppCache(sdkInstance).actionListener ?: run {
            sdkInstance.logger.log(1) { "$tag customAction() : no action listener, $action" }
            return
        }
        // Unlike navigation, the listener's answer is not used here.
        listener.onActionPerformed(InAppData(AccountMeta(sdkInstance.instanceMeta.instanceId), payload.toCampaignData(), action))
    }

    private fun shareAction(action: ShareAction) {
        sdkInstance.logger.log { "$tag shareAction() : Will try to share text" }
        if (action.content.isBlank()) {
            sdkInstance.logger.log(1) { "$tag shareAction() : Text empty, aborting. ${action.content}" }
            return
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, action.content)
        }
        // The chooser shows the system's app picker for the text, with an empty title, instead of
        // sending it straight to one default app.
        activity.startActivity(Intent.createChooser(intent, ""))
    }

    private fun copyAction(action: CopyAction) {
        if (action.textToCopy.isBlank()) {
            sdkInstance.logger.log(1) { "$tag copyAction() : Text to copy is blank, aborting ${action.textToCopy}" }
            return
        }
        // The clip is labelled coupon code whatever the text is. The toast shows only when the
        // action carries a non-blank message.
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("coupon code", action.textToCopy))
        if (!action.message.isNullOrBlank()) {
            Toast.makeText(activity, action.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun callAction(action: CallAction) {
        sdkInstance.logger.log { "$tag callAction() : Will try to trigger call intent" }
        if (action.phoneNumber.isBlank()) {
            sdkInstance.logger.log(1) { "$tag callAction() : Empty/Invalid number. ${action.phoneNumber}" }
            return
        }
        // ACTION_DIAL opens the dialer with the number filled in and places no call, so no call
        // permission is needed.
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${action.phoneNumber}")))
    }

    private fun smsAction(action: SmsAction) {
        sdkInstance.logger.log { "$tag smsAction() : will try to trigger sms intent" }
        // Both number and message are needed; if either is blank, the action ends with a log line.
        if (action.phoneNumber.isBlank() || action.message.isBlank()) {
            sdkInstance.logger.log(1) { "$tag smsAction() : Number or message is null, $action" }
            return
        }
        // smsto: with the number opens a messaging app addressed to it, and sms_body fills in the
        // message text.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("smsto:${action.phoneNumber}"))
        intent.putExtra("sms_body", action.message)
        activity.startActivity(intent)
    }

    private fun navigateToNotificationSettingsAction() {
        sdkInstance.logger.log { "$tag navigateToNotificationSettingsAction() : " }
        // The package extra points the settings screen at this app's own notification settings.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        activity.startActivity(intent)
    }

    private fun requestNotificationPermissionAction() {
        sdkInstance.logger.log { "$tag requestNotificationPermissionAction() : " }
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions get the
        // settings page instead of a prompt.
        if (Build.VERSION.SDK_INT < 33) {
            sdkInstance.logger.log {
                "$tag requestNotificationPermissionAction() : SDK version is < 33, redirecting to Notification Settings page."
            }
            navigateToNotificationSettingsAction()
            return
        }
        // 123 is the request code that comes back to the activity's onRequestPermissionsResult.
        // The grant or denial is not handled in this class.
        ActivityCompat.requestPermissions(activity, arrayOf("android.permission.POST_NOTIFICATIONS"), 123)
    }
}
