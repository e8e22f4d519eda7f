package app.remote.config

/**
 * Synced crashes older than syncedRetentionMillis are deleted.
 */
data class RemoteCrashTrackerConfig(val isEnabled: Boolean, val syncedRetentionMillis: Long)
