package callbacks

import app.model.AccountMeta
import inapp.events.InAppEvent
import logging.Logger2

/**
 * Hands in-app events to the app side of the account they belong to.
 */
object CallbackDispatcher {

    @JvmStatic
    fun dispatchEvent(accountMeta: AccountMeta, event: InAppEvent) {
        Logger2.print { "CallbackDispatcher dispatchEvent() : appId: ${accountMeta.appId}, event: $event" }
    }
}
