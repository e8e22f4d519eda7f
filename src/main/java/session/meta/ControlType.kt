package session.meta

/**
 * Media controller buttons whose accessibility content a campaign may carry.
 */
enum class ControlType {
    MAXIMIZE,
    MINIMIZE
}
