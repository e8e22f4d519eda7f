package cards.template

import cards.model.Container

/**
 * The layout a card is drawn with: the template type, its key-value pairs and its containers in
 * display order.
 */
internal class CardTemplate(
    val type: String,
    val kvPairs: Map<String, Any>,
    val containers: List<Container>
) {
    override fun toString(): String {
        return "CardTemplate(type='$type', kvPairs=$kvPairs, containers=$containers)"
    }
}
