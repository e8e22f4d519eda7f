package cardscore

/**
 * The cards settings of an SDK instance. statsSyncInterval is the least time, in milliseconds,
 * between two stats syncs.
 */
class CardsConfig(val statsSyncInterval: Long) {

    override fun toString(): String {
        return "CardsConfig(statsSyncInterval=$statsSyncInterval)"
    }
}
