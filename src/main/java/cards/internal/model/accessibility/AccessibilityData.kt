package cards.internal.model.accessibility

import kotlinx.serialization.Serializable

/**
 * Text a screen reader speaks for an image. A missing or null "text" gives null.
 */
@Serializable(with = AccessibilityDataSerializer::class)
data class AccessibilityData(
    val text: String? = null
)
