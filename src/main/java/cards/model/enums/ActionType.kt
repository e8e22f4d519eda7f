package cards.model.enums

/**
 * Action names of a card widget or container. The payload names them in lower case.
 */
enum class ActionType {
    NAVIGATE
}
