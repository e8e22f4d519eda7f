/*
 * Holds card display settings: image resource ids that default to -1, a date pattern and a
 * swipe-refresh flag.
 */
package config

import kotlinx.serialization.Serializable

@Serializable
data class CardConfig(
    val cardPlaceHolderImage: Int = -1,
    val inboxEmptyImage: Int = -1,
    val cardsDateFormat: String = "MMM dd, hh:mm a",
    val isSwipeRefreshEnabled: Boolean = true
) {
    /**
     * Takes the same fields with the date format first and passes them on to the primary
     * constructor in its order.
     */
    constructor(
        cardsDateFormat: String,
        cardPlaceHolderImage: Int,
        inboxEmptyImage: Int,
        isSwipeRefreshEnabled: Boolean
    ) : this(cardPlaceHolderImage, inboxEmptyImage, cardsDateFormat, isSwipeRefreshEnabled)
}
