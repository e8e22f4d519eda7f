package cardscore

import core.model.SdkInstance

/**
 * Card work of one SDK instance that is logged under the card handler's tag. kind is kept as
 * given; 0 is the only kind used.
 */
class CardTrackingHandler(val sdkInstance: SdkInstance, val kind: Int) {

    val tag = "CardsCore_3.4.0_CardHandlerImpl"
}
