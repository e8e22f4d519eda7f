package session.meta

/**
 * Kind of an in-app widget view.
 */
enum class FeedbackType {
    TEXT,
    FEEDBACK_TEXT,
    RATING,
    CUSTOM_RATING,
    BUTTON,
    CLOSE,
    IMAGE
}
