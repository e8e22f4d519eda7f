package cards.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys are the snake_case serial names; every field but cardId may be absent and then decodes as
 * null.
 */
@Serializable
data class CardActivityData(
    @SerialName("card_id")
    val cardId: String,
    @SerialName("show_count")
    val showCount: Long? = null,
    @SerialName("first_delivered")
    val firstDelivered: Long? = null,
    @SerialName("first_seen")
    val firstSeen: Long? = null,
    /**
     * Key exists?
     * true: true
     * false: false
     * Key does not exist: null
     */
    @SerialName("is_clicked")
    val isClicked: Boolean? = null
)
