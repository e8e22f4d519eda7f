package inappdb

/**
 * In-app local repository log text; kind 24 is the failed read of all stored campaigns.
 */
class RepositoryLogMessage(val repository: Any?, val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        24 -> "InApp_10.1.0_LocalRepository getAllCampaigns() : "
        else -> "InApp_10.1.0_LocalRepository : "
    }
}
