package session.meta

/**
 * Purpose of a campaign; a PUSH_OPT_IN campaign is not shown once notifications are allowed.
 */
enum class CampaignType {
    GENERAL,
    PUSH_OPT_IN
}
