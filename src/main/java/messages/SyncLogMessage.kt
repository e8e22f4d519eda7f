package messages

import app.cards2.CardManager

/**
 * Builds the card manager's sync log message when invoked. Kind 14 is the only kind.
 */
class SyncLogMessage(val kind: Int, val cardManager: CardManager, val syncType: Any?) : () -> Any? {

    override fun invoke(): Any? = "CardsCore_3.4.0_CardController syncCards() : syncType: $syncType"
}
