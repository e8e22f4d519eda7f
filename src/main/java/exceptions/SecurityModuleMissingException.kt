package exceptions

/**
 * Thrown when an operation needs the security module and no security handler is available.
 */
class SecurityModuleMissingException(message: String) : Exception(message)
