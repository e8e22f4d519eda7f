package push.model

import android.os.Bundle

/**
 * A push notification as it came in: its campaign id and the whole payload bundle.
 */
class NotificationData(
    @JvmField val campaignId: String,
    val payload: Bundle
) {
    override fun toString(): String {
        return "NotificationData(campaignId='$campaignId', payload=$payload)"
    }
}
