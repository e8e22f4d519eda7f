package app.userstate

/**
 * A change in the user's state that the user-state observers hear about. Observers dispatch on the
 * ordinal, so the order is kept.
 */
enum class UserEvent {
    LOGOUT_STARTED,
    LOGOUT_COMPLETED,
    USER_DELETION_STARTED,
    USER_DELETION_COMPLETED,
    DATA_TRACKING_PREFERENCE_CHANGED,
    SDK_STATUS_CHANGED,
    USER_UNREGISTERED,
    SESSION_CHANGED
}
