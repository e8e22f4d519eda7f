package session.meta

/**
 * What asked for an in-app to be evaluated.
 */
enum class TriggerType {
    SCREEN_LOAD,
    CUSTOM_EVENT,
    SESSION_START,
    SHOW_PREVIEW
}
