package campaign

/**
 * Why a campaign was dropped or reset, as reported to the module that owns it.
 */
enum class EvaluationFailure {
    CAMPAIGN_EXPIRED,
    SECONDARY_PATH_TIME_EXPIRED
}
