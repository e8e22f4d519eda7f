package ui.action

import app.messaging.action.NotificationActionType

/**
 * Offers [content] to the apps that take shared text.
 */
class ShareAction(val content: String) : RenderConfig(NotificationActionType.SHARE) {

    override fun toString(): String = "ShareAction(content='$content')"
}
