package deletion

import deletionlisteners.UserDeletionListener

/**
 * Hands a user deletion result to its listener when run. Kind 0 carries the result of a finished
 * request and kind 1 the failure built after a throw; both are delivered the same way.
 */
class DeletionResultNotifier(
    private val listener: UserDeletionListener,
    private val result: AccountDeletionData,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Runnable {

    override fun run() {
        listener.onResult(result)
    }
}
