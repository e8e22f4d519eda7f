package inbox.model

import action.NotificationAction
import message.NotificationImage
import message.NotificationText
import org.json.JSONObject
import java.util.Date

/**
 * An inbox message as read from the MESSAGES table. id is the row id, -1 for a message without a
 * row. Times are ISO-8601 dates; sentEpochTime is null when the payload has no sent_epoch_time.
 */
data class CampaignMessage(
    val id: Long,
    val campaignId: String,
    val content: NotificationText,
    val actionList: List<NotificationAction>,
    val isActive: Boolean,
    val category: String,
    val receivedTime: String,
    val expiryTime: String,
    val image: NotificationImage?,
    val payload: JSONObject,
    val groupKey: String?,
    val collapseKey: String?,
    val sentEpochTime: Date?
)
