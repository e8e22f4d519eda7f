package scanner

/**
 * Receives one value from the camera or the scanner, for example the torch state or the zoom scale.
 */
fun interface ValueCallback<T> {
    operator fun invoke(value: T)
}
