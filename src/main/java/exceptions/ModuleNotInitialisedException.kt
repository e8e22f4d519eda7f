package exceptions

/**
 * Thrown when a trigger-campaign module is used before its cache has been set up.
 */
class ModuleNotInitialisedException : Exception()
