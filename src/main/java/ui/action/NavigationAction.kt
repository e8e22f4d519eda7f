package ui.action

import app.messaging.action.NotificationActionType

/**
 * Opens [navigationUrl]: an activity of the app by class name for [SCREEN], else a uri (deep link
 * or rich landing page). [keyValuePairs] go along as extras, or as query parameters of the uri.
 */
class NavigationAction(
    val navigationType: String,
    val navigationUrl: String,
    val keyValuePairs: Map<String, Any>?
) : RenderConfig(NotificationActionType.NAVIGATE) {

    override fun toString(): String =
        "NavigationAction(navigationType='$navigationType', navigationUrl='$navigationUrl', keyValuePairs=$keyValuePairs)"

    companion object {
        const val SCREEN = "screen"
        const val DEEP_LINKING = "deep_linking"
        const val RICH_LANDING = "rich_landing"
    }
}
