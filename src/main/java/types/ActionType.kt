package types

/**
 * What an inbox message action does. An inbox message carries a single navigation action.
 */
enum class ActionType {
    NAVIGATION
}
