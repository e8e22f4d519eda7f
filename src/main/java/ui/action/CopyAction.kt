package ui.action

import app.messaging.action.NotificationActionType

/**
 * Puts [textToCopy] on the clipboard and shows [message], when there is one.
 */
class CopyAction(val textToCopy: String, val message: String?) : RenderConfig(NotificationActionType.COPY_TEXT) {

    override fun toString(): String = "CopyAction(textToCopy='$textToCopy', message=$message)"
}
