package app.remote.config

/**
 * The interval, in seconds, between syncs of the real-time trigger campaigns.
 */
data class RemoteRttConfig(val syncInterval: Long)
