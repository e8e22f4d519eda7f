package ui.action

import app.messaging.action.NotificationActionType

/**
 * Opens the app's notification settings page.
 */
class NotificationSettingsAction : RenderConfig(NotificationActionType.NAVIGATE_SETTINGS_NOTIFICATIONS) {

    override fun toString(): String = "NotificationSettingsAction()"
}
