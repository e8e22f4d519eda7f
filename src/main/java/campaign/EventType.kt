package campaign

/**
 * Whether a secondary condition wants its event to happen or not to happen within the allowed
 * duration.
 */
enum class EventType {
    HAS_EXECUTED,
    HAS_NOT_EXECUTED
}
