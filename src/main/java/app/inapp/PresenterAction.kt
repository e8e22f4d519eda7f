package app.inapp

import android.content.Context

/**
 * Forwards a context to the controller: types 0 and 2 process pending actions
 * with it, every other type flushes pending callbacks.
 */
internal class PresenterAction(
    private val controller: InAppController,
    private val type: Int
) : (Context) -> Unit {

    /**
     * No type is rejected, so an unknown value still flushes pending callbacks.
     */
    override fun invoke(context: Context) {
        when (type) {
            0 -> controller.processPendingActions(context)
            1 -> controller.flushPendingCallbacks()
            2 -> controller.processPendingActions(context)
            else -> controller.flushPendingCallbacks()
        }
    }
}
