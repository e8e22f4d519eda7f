package app.wrapper

/**
 * How a push notification behaves: [dismissOnClick] removes it from the tray once clicked.
 */
class NotificationOptions(val dismissOnClick: Boolean) {

    override fun toString(): String {
        return "NotificationOptions(dismissOnClick=$dismissOnClick)"
    }
}
