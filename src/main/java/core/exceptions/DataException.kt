package core.exceptions

/**
 * Thrown when stored or received data is not in the expected form.
 */
class DataException(message: String) : Exception(message)
