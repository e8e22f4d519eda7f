package cleanup

import cardscore.CardRepository

/**
 * Kind 12: tells the server of the cards deleted on this device and drops them from the store.
 */
class DeletedCardsLambda(val repository: CardRepository, val kind: Int) : Runnable {

    override fun run() {
        repository.syncDeletedCards()
    }
}
