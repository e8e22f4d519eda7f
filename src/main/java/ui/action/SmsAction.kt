package ui.action

/**
 * Opens the messaging app with [message] to [phoneNumber].
 */
class SmsAction(val phoneNumber: String, val message: String) : RenderConfig() {

    override fun toString(): String = "SmsAction(phoneNumber='$phoneNumber', message='$message')"
}
