/*
 * Reports, for one account, which kind of card sync finished and whether it brought updates.
 * BaseData keeps the account.
 */
package cards.model

import app.model.AccountMeta
import app.style.BaseData
import cards.model.enums.CardSyncType

class SyncCompleteData(
    accountMeta: AccountMeta,
    val syncType: CardSyncType,
    val hasUpdates: Boolean
) : BaseData(accountMeta) {
    override fun toString(): String {
        return "SyncCompleteData(accountMeta=$data, syncType=$syncType, hasUpdates=$hasUpdates)"
    }
}
