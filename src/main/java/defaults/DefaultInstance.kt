package defaults

/**
 * Shared default object; util.Preconditions holds the one instance.
 */
class DefaultInstance
