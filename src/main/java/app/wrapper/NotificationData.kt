package app.wrapper

/**
 * A push notification as the click handler sees it: how it behaves once clicked.
 */
class NotificationData(val options: NotificationOptions) {

    override fun toString(): String {
        return "NotificationData(options=$options)"
    }
}
