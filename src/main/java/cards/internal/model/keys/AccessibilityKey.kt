package cards.internal.model.keys

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The static images of the cards screen, by their server names. */
@Serializable
enum class AccessibilityKey {
    @SerialName("no_cards")
    EMPTY_STATE,

    @SerialName("pinned_card")
    PIN_CARD,

    @SerialName("place_holder")
    LOADING_PLACE_HOLDER
}
