package exceptions

/**
 * Thrown when a library the feature needs is missing from the app.
 */
class IntegrationException(message: String) : Exception(message)
