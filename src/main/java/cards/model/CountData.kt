package cards.model

import app.model.AccountMeta
import app.style.BaseData

// kind 0 describes the new card count, any other kind the unclicked count
class CountData(
    accountMeta: AccountMeta,
    val count: Long,
    val kind: Int
) : BaseData(accountMeta) {
    /**
     * Kind 1 and any unknown kind print the same unclicked label. Only kind 0 is printed as a new
     * card count.
     */
    override fun toString(): String {
        return when (kind) {
            0 -> {
                "NewCardCountData(accountMeta=$data, count=$count)"
            }
            1 -> {
                "UnClickedCountData(accountMeta=$data, count=$count)"
            }
            else -> {
                "UnClickedCountData(accountMeta=$data, count=$count)"
            }
        }
    }
}
