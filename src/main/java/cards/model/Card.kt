/*
 * Holds one card's identity, category, template and metadata. Equality compares all five
 * properties, each through its own equals. hashCode folds the same five in the same order, so
 * cards that are equal also hash alike.
 */
package cards.model

import cards.template.CardTemplate

internal class Card(
    val id: Long,
    val cardId: String,
    val category: String,
    val template: CardTemplate,
    val metaData: MetaData
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Card) return false

        if (id != other.id) return false
        if (cardId != other.cardId) return false
        if (category != other.category) return false
        if (template != other.template) return false
        if (metaData != other.metaData) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next field's hash. Int overflow simply wraps, which
     * is fine for a hash value.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + cardId.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + template.hashCode()
        result = 31 * result + metaData.hashCode()
        return result
    }

    override fun toString(): String {
        return "Card(id=$id, cardId='$cardId', category='$category', template=$template, metaData=$metaData)"
    }

}
