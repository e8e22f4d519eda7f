package deletion

import app.model.AccountMeta

/**
 * Result of a user deletion request for one account.
 */
data class AccountDeletionData(val accountMeta: AccountMeta, val isSuccess: Boolean)
