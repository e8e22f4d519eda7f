package callbacks

import app.model.AccountMeta
import app.model.CampaignData
import inapp.events.InAppEvent
import inapp.model.InAppEventType
import inappplugin.InAppPlugin
import logging.Logger2
import org.json.JSONObject
import ui.action.CustomAction
import ui.action.NavigationAction

/**
 * Hands in-app events to the app side of the account they belong to: each goes to Dart on the
 * in-app channel, the campaign in its data with the clicked action's key-value pairs.
 */
object CallbackDispatcher {

    @JvmStatic
    fun dispatchEvent(accountMeta: AccountMeta, event: InAppEvent) {
        Logger2.print { "CallbackDispatcher dispatchEvent() : appId: ${accountMeta.appId}, event: $event" }
        val payload = InAppPlugin.campaignToJson(accountMeta, event.data.campaignData as CampaignData)
        val data = payload.getJSONObject("data")
        when (val action = event.data.renderConfig) {
            is CustomAction -> data.put("kvPair", JSONObject(action.kvPair ?: emptyMap<String, Any>()))
            is NavigationAction -> data.put("navigationType", action.navigationType).put("navigationUrl", action.navigationUrl)
                .put("kvPair", JSONObject(action.keyValuePairs ?: emptyMap<String, Any>()))
        }
        val method = when (event.eventType) {
            InAppEventType.INAPP_SHOWN -> "inAppShown"
            InAppEventType.INAPP_NAVIGATION -> "inAppClicked"
            InAppEventType.INAPP_CLOSED -> "inAppDismissed"
            InAppEventType.INAPP_CUSTOM_ACTION -> "inAppCustomAction"
        }
        InAppPlugin.sendToDart(method, payload)
    }
}
