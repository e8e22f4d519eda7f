package payload

import datamap.CardBuilder

/**
 * Builds the data map handed to the user-state observers.
 */
object PayloadBuilder {
    fun build(block: CardBuilder.() -> Unit): CardBuilder = CardBuilder().apply(block)
}
