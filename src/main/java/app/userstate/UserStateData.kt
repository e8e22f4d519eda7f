/*
 * Event result that carries a UserEvent along with the async flag and CardBuilder data passed to
 * EventTaskResult. toString prints all three.
 */
package app.userstate

import app.logging2.EventTaskResult
import datamap.CardBuilder

class UserStateData(
    val state: UserEvent,
    shouldHandleAsync: Boolean,
    data: CardBuilder
) : app.logging2.EventTaskResult(shouldHandleAsync, data) {
    override fun toString(): String {
        return "UserStateData(state=${this.state}, shouldHandleAsync=${this.shouldHandleAsync}, data=${this.data})"
    }
}
