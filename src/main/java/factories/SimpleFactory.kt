package factories

import cardscore.CardStats

/**
 * Makes a new instance on each call, chosen by kind. Kind 21 makes the card state of an app id,
 * kind 23 the cards module's app-background log text.
 */
class SimpleFactory(val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            21 -> CardStats()
            23 -> "CardsCore_3.4.0_CardHandlerImpl onAppBackground() : "
            else -> throw IllegalArgumentException("SimpleFactory: unknown kind $kind")
        }
    }
}
