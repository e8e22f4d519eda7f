package config

import kotlinx.serialization.Serializable

/**
 * Icons and color are resource ids, -1 when not set. The defaults match those in
 * NotificationConfigSerializer.
 */
@Serializable(with = NotificationConfigSerializer::class)
data class NotificationConfig(
    val smallIcon: Int = -1,
    val largeIcon: Int = -1,
    val notificationColor: Int = -1,
    val isMultipleNotificationInDrawerEnabled: Boolean = false,
    val isBuildingBackStackEnabled: Boolean = true,
    val isLargeIconDisplayEnabled: Boolean = true,
    val isDirectPostingForHeadsUpEnabled: Boolean = false
)
