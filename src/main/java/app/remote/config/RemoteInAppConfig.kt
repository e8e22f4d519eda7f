package app.remote.config

/**
 * Whether in-app delivery stats are recorded.
 */
data class RemoteInAppConfig(val statsEnabled: Boolean)
