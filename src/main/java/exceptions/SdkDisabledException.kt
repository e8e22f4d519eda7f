package exceptions

/**
 * Thrown when the account or the SDK has been switched off, before any data is stored or sent.
 */
class SdkDisabledException(message: String) : Exception(message)
