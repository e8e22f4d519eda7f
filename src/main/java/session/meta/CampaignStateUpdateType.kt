package session.meta

/**
 * Change made to a campaign's stored state.
 */
enum class CampaignStateUpdateType {
    SHOWN
}
