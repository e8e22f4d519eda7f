package scanner

/**
 * Receives the message of a failed scan.
 */
fun interface ErrorCallback {
    operator fun invoke(message: String)
}
