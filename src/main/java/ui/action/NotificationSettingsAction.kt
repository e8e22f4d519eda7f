package ui.action

/**
 * Opens the app's notification settings page.
 */
class NotificationSettingsAction : RenderConfig() {

    override fun toString(): String = "NotificationSettingsAction()"
}
