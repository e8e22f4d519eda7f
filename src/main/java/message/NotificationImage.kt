package message

import cards.internal.model.accessibility.AccessibilityData
import types.ImageType

/**
 * The media of an inbox message: its type, URL and the accessibility text, if any.
 */
data class NotificationImage(
    val type: ImageType,
    val url: String,
    val accessibility: AccessibilityData?
)
