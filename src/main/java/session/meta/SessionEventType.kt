package session.meta

/**
 * Why a test in-app session ended.
 */
enum class SessionEventType {
    NEW_SESSION_STARTED,
    SESSION_TIMEOUT
}
