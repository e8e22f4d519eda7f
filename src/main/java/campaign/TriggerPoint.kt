package campaign

/**
 * What started an evaluation: a tracked event, or the worker scheduled for a has-not-executed
 * condition.
 */
enum class TriggerPoint {
    EVENT_PERFORMED,
    SCHEDULED_JOB
}
