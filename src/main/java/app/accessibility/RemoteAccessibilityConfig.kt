package app.accessibility

/**
 * Whether accessibility support is on, as given by the remote config.
 */
data class RemoteAccessibilityConfig(val isEnabled: Boolean)
