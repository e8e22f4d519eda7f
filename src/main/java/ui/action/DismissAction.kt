package ui.action

import app.messaging.action.NotificationActionType

/**
 * Closes the in-app it is taken on.
 */
class DismissAction : RenderConfig(NotificationActionType.DISMISS) {

    override fun toString(): String = "DismissAction()"
}
