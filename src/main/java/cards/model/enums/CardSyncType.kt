package cards.model.enums

/**
 * Kind of a cards sync, reported back with its completion.
 */
enum class CardSyncType {
    IMMEDIATE,
    GENERIC_SYNC
}
