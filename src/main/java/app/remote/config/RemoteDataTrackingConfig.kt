package app.remote.config

/**
 * Values are held as given, without checks. The val fields declared as HashSet still expose
 * mutable sets, so their contents can change after construction.
 */
internal data class RemoteDataTrackingConfig(
    val dataSyncRetryInterval: Long,
    val periodicFlushTime: Long,
    val eventBatchCount: Int,
    val blackListedEvents: Set<String>,
    val flushEvents: HashSet<String>,
    val userAttributeCacheTime: Long,
    val blockUniqueIdRegex: Set<String>,
    val blackListedUserAttributes: Set<String>,
    val isPeriodicFlushEnabled: Boolean,
    val whitelistedEvents: HashSet<String>,
    val backgroundModeDataSyncInterval: Long,
    val maxReportAddBatchRetry: Int,
    val isInstantAppCloseSyncEnabled: Boolean,
    val delayedAppCloseSyncInterval: Long,
    val identities: Set<String>,
    val blackListedDeviceAttributes: Set<String>,
    val portfolioUserAttributeCacheTime: Long,
    val portfolioBlacklistedUserAttribute: Set<String>,
)
