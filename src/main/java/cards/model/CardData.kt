/*
 * Carries one account's cards plus a map of accessibility entries for static images. The account
 * goes to BaseData, and toString prints it as the inherited data.
 */
package cards.model

import app.model.AccountMeta
import app.style.BaseData

internal class CardData(
    accountMeta: AccountMeta,
    val cards: List<Card>,
    val staticImagesAccessibilityData: Map<String, Map<String?, String?>?>,
) : BaseData(accountMeta) {
    override fun toString(): String {
        return "CardData(accountMeta=$data, cards=$cards, staticImagesAccessibilityData=$staticImagesAccessibilityData)"
    }
}
