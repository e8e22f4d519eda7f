package ui.action

import app.messaging.action.NotificationActionType

/**
 * Hands [kvPair] to the app's own handler; the SDK runs nothing for it.
 */
class CustomAction(val kvPair: Map<String, Any>?) : RenderConfig(NotificationActionType.CUSTOM_ACTION) {

    override fun toString(): String = "CustomAction(kvPair=$kvPair)"
}
