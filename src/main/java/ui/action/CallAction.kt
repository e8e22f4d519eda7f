/*
 * Carries the number for a call action, tagged with the CALL action type.
 */
package ui.action

import app.messaging.action.NotificationActionType

/**
 * Opens the dialer with [phoneNumber].
 */
class CallAction(val phoneNumber: String) : RenderConfig(NotificationActionType.CALL) {

    override fun toString(): String = "CallAction(phoneNumber='$phoneNumber')"
}
