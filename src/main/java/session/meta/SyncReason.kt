package session.meta

/**
 * Why the user-activity frequency data is synced.
 */
enum class SyncReason {
    SCHEDULED,
    ON_LOGOUT
}
