/*
 * Groups the data tracking settings into one immutable data class: intervals and cache times as
 * Long, limits and retry counts as Int, string sets, and on/off flags.
 */
package app.remote.config

/**
 * flushEvents and whitelistedEvents are declared as HashSet rather than read-only Set, so code
 * holding an instance can add to or remove from them.
 */
data class RemoteDataTrackingConfig(
    val dataSyncRetryInterval: Long,
    val periodicSyncInterval: Long,
    val eventCountLimit: Int,
    val blackListedEvents: Set<String>,
    val flushEvents: HashSet<String>,
    val userAttributeCacheTime: Long,
    val blockedUniqueIdRegex: Set<String>,
    val blackListedUserAttributes: Set<String>,
    val isPeriodicFlushEnabled: Boolean,
    val whitelistedEvents: HashSet<String>,
    val backgroundModePeriodicSyncInterval: Long,
    val maxReportAddBatchRetry: Int,
    val isAppCloseSyncEnabled: Boolean,
    val backgroundSyncDelay: Long,
    val identities: Set<String>,
    val blackListedDeviceAttributes: Set<String>,
    val portfolioUserAttributeCacheTime: Long,
    val portfolioBlacklistedUserAttribute: Set<String>,
)
