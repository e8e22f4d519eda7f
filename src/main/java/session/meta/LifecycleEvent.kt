package session.meta

/**
 * In-app lifecycle moment reported to the lifecycle listeners.
 */
enum class LifecycleEvent {
    SHOWN,
    DISMISS
}
