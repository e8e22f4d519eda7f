package session.meta

/**
 * What asked for a campaign evaluation: a screen load, a tracked custom event, a session start or
 * a test preview.
 */
enum class EvaluationTrigger {
    SCREEN_LOAD,
    CUSTOM_EVENT,
    SESSION_START,
    SHOW_PREVIEW
}
