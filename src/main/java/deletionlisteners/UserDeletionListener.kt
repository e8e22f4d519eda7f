package deletionlisteners

import deletion.AccountDeletionData

/**
 * Told the outcome of a user deletion request, on the main thread.
 */
fun interface UserDeletionListener {
    fun onResult(data: AccountDeletionData)
}
