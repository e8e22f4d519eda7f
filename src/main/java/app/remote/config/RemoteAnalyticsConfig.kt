package app.remote.config

/**
 * These values are stored as given; nothing here validates the duration or the identifiers.
 */
internal data class RemoteAnalyticsConfig(val sessionInActiveDuration: Long, val sourceIdentifiers: Set<String>)
