package factories

import cardscore.CardStats

/**
 * Makes a new instance on each call, chosen by kind. Kind 21 makes the card state of an app id.
 */
class SimpleFactory(val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            21 -> CardStats()
            else -> throw IllegalArgumentException("SimpleFactory: unknown kind $kind")
        }
    }
}
