package message

/**
 * The text of an inbox message: gcm_title, gcm_alert and gcm_subtext of its payload; the summary
 * is empty when the payload has no subtext.
 */
data class NotificationText(
    val title: String,
    val message: String,
    val summary: String
)
