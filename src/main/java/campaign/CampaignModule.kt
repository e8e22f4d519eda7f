package campaign

/**
 * The module that owns a trigger campaign; stored by name.
 */
enum class CampaignModule {
    IN_APP
}
