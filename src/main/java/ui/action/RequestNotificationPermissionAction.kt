package ui.action

/**
 * Asks the user for the notification permission; below Android 13 the settings page is opened
 * instead.
 */
class RequestNotificationPermissionAction : RenderConfig() {

    override fun toString(): String = "RequestNotificationPermissionAction()"
}
