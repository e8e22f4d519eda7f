package campaign

/**
 * The outcome of evaluating one campaign path.
 */
enum class EvaluationResult {
    SUCCESS,
    CAMPAIGN_EXPIRED,
    SECONDARY_PATH_EXPIRED,
    PATH_NOT_COMPLETED
}
