package inbox.data

import app.model.AccountMeta
import inbox.model.CampaignMessage

/**
 * The inbox messages of one account.
 */
data class InboxData(
    val accountMeta: AccountMeta,
    val messages: List<CampaignMessage>
)
