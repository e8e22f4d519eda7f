package cards.model

/**
 * What the user has done with a card so far. Counts change in place when the card is shown, and
 * -1 marks a time not reached yet.
 */
class CampaignState(
    var localShowCount: Long,
    var isClicked: Boolean,
    var firstReceived: Long,
    var firstSeen: Long,
    var totalShowCount: Long
) {
    override fun toString(): String {
        return "CampaignState(localShowCount=$localShowCount, isClicked=$isClicked, firstReceived=$firstReceived, firstSeen=$firstSeen, totalShowCount=$totalShowCount)"
    }
}
