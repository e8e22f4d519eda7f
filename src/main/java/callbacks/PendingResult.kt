package callbacks

/**
 * A result a caller waits for; it is resolved once, from the thread that has it.
 */
interface PendingResult {

    fun resolve(result: Any?)
}
