package ui.action

/**
 * Opens the dialer with [phoneNumber].
 */
class CallAction(val phoneNumber: String) : RenderConfig() {

    override fun toString(): String = "CallAction(phoneNumber='$phoneNumber')"
}
