package ui.action

import app.messaging.action.NotificationActionType

/**
 * Asks the user for the notification permission; below Android 13 the settings page is opened
 * instead.
 */
class RequestNotificationPermissionAction : RenderConfig(NotificationActionType.REQUEST_NOTIFICATION_PERMISSION) {

    override fun toString(): String = "RequestNotificationPermissionAction()"
}
