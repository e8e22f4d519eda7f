package inbox

import app.core.Scheduler

/**
 * Log texts of the inbox helper: kind 0 for trackMessageClicked(), any other kind for
 * getUnClickedMessagesCount().
 */
class InboxLogSupplier(val scheduler: Scheduler, val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> "InboxCore_4.4.0_InboxProcessor trackMessageClicked() : "
            else -> "InboxCore_4.4.0_InboxProcessor getUnClickedMessagesCount() : "
        }
    }
}
