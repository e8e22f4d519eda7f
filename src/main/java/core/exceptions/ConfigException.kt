package core.exceptions

/**
 * Thrown when the SDK configuration cannot work, e.g. a feature is enabled without the module it
 * needs. The second argument is the decompiled default mask and is not kept.
 */
class ConfigException(message: String, mask: Int = 0) : Exception(message)
