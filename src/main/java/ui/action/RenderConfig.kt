package ui.action

import app.messaging.action.NotificationActionType

/**
 * An action of an in-app widget, run when the widget is clicked.
 */
open class RenderConfig(val type: NotificationActionType)
