package cardsync

import cards.model.enums.CardSyncType

/** The cards plugin's listener for the completion of an account's cards sync of the given type. */
class CardSyncCallback(val appId: String, val syncType: CardSyncType)
