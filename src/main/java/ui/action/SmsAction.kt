package ui.action

import app.messaging.action.NotificationActionType

/**
 * Opens the messaging app with [message] to [phoneNumber].
 */
class SmsAction(val phoneNumber: String, val message: String) : RenderConfig(NotificationActionType.SMS) {

    override fun toString(): String = "SmsAction(phoneNumber='$phoneNumber', message='$message')"
}
