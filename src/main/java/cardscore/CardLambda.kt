package cardscore

/**
 * Builds the card handler's log message chosen by index when invoked.
 */
class CardLambda(val handler: CardTrackingHandler, val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        val tag = handler.tag
        return when (index) {
            0 -> "$tag flush() : "
            1 -> "$tag flushAndClear() : failed"
            2 -> "$tag flush() : failed"
            3 -> "$tag clearData() : "
            4 -> "$tag clearData() : failed"
            5 -> "$tag trackDelivery() : "
            6 -> "$tag trackDelivery() : failed"
            // 8 and any other index
            else -> "$tag flushAndClear() : "
        }
    }
}
