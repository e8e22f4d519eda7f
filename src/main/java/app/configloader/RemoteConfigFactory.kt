/*
 * Turns the stored remote config text into a RemoteConfig. loadConfig reads the text from the
 * instance's repository and fromJson maps each short key onto one field, falling back to the
 * matching defaultConfig value. The private helpers decode statuses, second counts, string arrays
 * and log level names. Parsing is all or nothing: a malformed document, or any exception fromJson
 * throws, makes loadConfig return defaultConfig as a whole rather than a partly filled config.
 */
package app.configloader

import android.content.Context
import app.accessibility.RemoteAccessibilityConfig
import app.core.TypedHandler
import app.remote.config.RemoteAnalyticsConfig
import app.remote.config.RemoteCrashTrackerConfig
import app.remote.config.RemoteDataTrackingConfig
import app.remote.config.RemoteInAppConfig
import app.remote.config.RemoteLogConfig
import app.remote.config.RemoteModuleStatus
import app.remote.config.RemoteNetworkConfig
import app.remote.config.RemoteRttConfig
import app.remoteconfig.DataCenterConfig
import app.remoteconfig.KmmModuleStatus
import app.remoteconfig.RemoteConfig
import app.sdk.core.StorageHelper
import core.model.SdkInstance
import org.json.JSONObject

/**
 * Builds the instance's RemoteConfig from the config JSON stored for it. A key missing from the
 * stored JSON keeps its default, and with nothing stored (or nothing readable) every value is the
 * default. Statuses are "allowed"/"blocked"; times are in seconds, except the session timeout and
 * the synced-crash retention, which are kept in milliseconds.
 */
class RemoteConfigFactory {

    /**
     * Prefix of every log line written here.
     */
    private val tag = "Core_RemoteConfigHandler"

    /**
     * Reads the stored config on each call; nothing is cached, so each call builds a fresh
     * RemoteConfig.
     */
    fun loadConfig(context: Context, sdkInstance: SdkInstance): RemoteConfig {
        val storedConfig = StorageHelper.getRepository(context, sdkInstance).getRemoteConfiguration()
        sdkInstance.logger.log { "$tag loadConfig() : Stored Config: $storedConfig" }
        // Null, empty or whitespace-only text skips parsing and goes straight to the defaults.
        if (storedConfig.isNullOrBlank()) return defaultConfig()
        return try {
            // The JSONObject constructor throws on text that isn't a JSON object; that, and any
            // failure inside fromJson, lands in the catch below.
            fromJson(JSONObject(storedConfig))
        } catch (t: Throwable) {
            // Logged at level 1 with the exception, and then the whole config is replaced by the
            // defaults.
            sdkInstance.logger.log(1, t) { "$tag loadConfig() : " }
            defaultConfig()
        }
    }

    /**
     * Each call returns a new object. Worked values: the session timeout is 1800 s × 1000 =
     * 1,800,000 ms, the synced-crash retention is 5,184,000 s × 1000 = 5,184,000,000 ms, and
     * syncInterval is 604,800 s, which is seven days.
     */
    fun defaultConfig(): RemoteConfig = RemoteConfig(
        isAppEnabled = true,
        featureStatus = RemoteModuleStatus(
            isInAppEnabled = true,
            isGeofenceEnabled = true,
            isPelroTroEnabled = false,
            isRttEnabled = false,
            isCardsEnabled = false,
            kmmModuleStatus = KmmModuleStatus(isConditionEvaluatorEnabled = false)
        ),
        dataTrackingConfig = RemoteDataTrackingConfig(
            dataSyncRetryInterval = 1800L,
            periodicSyncInterval = 60L,
            eventCountLimit = 30,
            blackListedEvents = emptySet(),
            flushEvents = hashSetOf(),
            userAttributeCacheTime = 43200L,
            blockedUniqueIdRegex = emptySet(),
            blackListedUserAttributes = emptySet(),
            isPeriodicFlushEnabled = true,
            whitelistedEvents = hashSetOf(),
            backgroundModePeriodicSyncInterval = 43200L,
            maxReportAddBatchRetry = 1000,
            isAppCloseSyncEnabled = false,
            backgroundSyncDelay = 3L,
            identities = emptySet(),
            blackListedDeviceAttributes = emptySet(),
            portfolioUserAttributeCacheTime = 43200L,
            portfolioBlacklistedUserAttribute = emptySet()
        ),
        analyticsConfig = RemoteAnalyticsConfig(sessionTimeout = 1800L * 1000, sourceIdentifiers = emptySet()),
        pushConfig = TypedHandler(messageSyncInterval = 10800L, whitelistedOems = emptySet()),
        logConfig = RemoteLogConfig(logLevel = 0, isLoggingEnabled = false),
        rttConfig = RemoteRttConfig(syncInterval = 10800L),
        inAppConfig = RemoteInAppConfig(statsEnabled = true),
        networkConfig = RemoteNetworkConfig(isGzipEnabled = false),
        syncInterval = 604800L,
        crashTrackerConfig = RemoteCrashTrackerConfig(isEnabled = true, syncedRetentionMillis = 5184000L * 1000),
        accessibilityConfig = RemoteAccessibilityConfig(isEnabled = false),
        dataCenterConfig = DataCenterConfig(dataCenter = null)
    )

    /**
     * Each field reads one short key and otherwise keeps the default of the same field, so a
     * partial document such as {"a_s":"blocked"} yields the defaults everywhere except
     * isAppEnabled = false. optLong and optInt also fall back when the value is present but can't
     * be read as a number.
     */
    fun fromJson(json: JSONObject): RemoteConfig {
        // Built once, so every fallback below comes from the same defaults.
        val defaults = defaultConfig()
        val modules = defaults.featureStatus
        val tracking = defaults.dataTrackingConfig
        // Keys are matched exactly as written here; any other key in the document is ignored.
        return RemoteConfig(
            isAppEnabled = status(json, "a_s", defaults.isAppEnabled),
            featureStatus = RemoteModuleStatus(
                isInAppEnabled = status(json, "i_s", modules.isInAppEnabled),
                isGeofenceEnabled = status(json, "g_s", modules.isGeofenceEnabled),
                isPelroTroEnabled = status(json, "in_s", modules.isPelroTroEnabled),
                isRttEnabled = status(json, "d_t", modules.isRttEnabled),
                isCardsEnabled = status(json, "c_s", modules.isCardsEnabled),
                kmmModuleStatus = KmmModuleStatus(
                    status(json, "ce_kmm", modules.kmmModuleStatus.isConditionEvaluatorEnabled)
                )
            ),
            dataTrackingConfig = RemoteDataTrackingConfig(
                dataSyncRetryInterval = json.optLong("d_s_r_i", tracking.dataSyncRetryInterval),
                periodicSyncInterval = json.optLong("p_f_t", tracking.periodicSyncInterval),
                eventCountLimit = json.optInt("e_b_c", tracking.eventCountLimit),
                blackListedEvents = stringSet(json, "b_e", tracking.blackListedEvents),
                flushEvents = stringSet(json, "f_e", tracking.flushEvents),
                userAttributeCacheTime = json.optLong("u_a_c_t", tracking.userAttributeCacheTime),
                blockedUniqueIdRegex = stringSet(json, "b_uid_r", tracking.blockedUniqueIdRegex),
                blackListedUserAttributes = stringSet(json, "b_ua", tracking.blackListedUserAttributes),
                isPeriodicFlushEnabled = status(json, "p_f_s", tracking.isPeriodicFlushEnabled),
                whitelistedEvents = stringSet(json, "w_e", tracking.whitelistedEvents),
                backgroundModePeriodicSyncInterval = json.optLong("b_m_d_s_i", tracking.backgroundModePeriodicSyncInterval),
                maxReportAddBatchRetry = json.optInt("r_a_b_m_r_c", tracking.maxReportAddBatchRetry),
                isAppCloseSyncEnabled = status(json, "a_c_i_s", tracking.isAppCloseSyncEnabled),
                backgroundSyncDelay = json.optLong("a_c_d_s_i", tracking.backgroundSyncDelay),
                identities = stringSet(json, "u_i_s", tracking.identities),
                blackListedDeviceAttributes = stringSet(json, "b_da", tracking.blackListedDeviceAttributes),
                portfolioUserAttributeCacheTime = json.optLong("p_u_a_c_t", tracking.portfolioUserAttributeCacheTime),
                portfolioBlacklistedUserAttribute = stringSet(json, "p_b_ua", tracking.portfolioBlacklistedUserAttribute)
            ),
            analyticsConfig = RemoteAnalyticsConfig(
                sessionTimeout = millis(json, "s_i_d", defaults.analyticsConfig.sessionTimeout),
                sourceIdentifiers = stringSet(json, "src_ext", defaults.analyticsConfig.sourceIdentifiers)
            ),
            pushConfig = TypedHandler(
                messageSyncInterval = json.optLong("m_s_t", defaults.pushConfig.messageSyncInterval),
                whitelistedOems = stringSet(json, "pt_w_o", defaults.pushConfig.whitelistedOems)
            ),
            logConfig = RemoteLogConfig(
                logLevel = if (json.has("log_level")) logLevelOf(json.getString("log_level")) else defaults.logConfig.logLevel,
                isLoggingEnabled = status(json, "s_log", defaults.logConfig.isLoggingEnabled)
            ),
            rttConfig = RemoteRttConfig(json.optLong("dt_s_t", defaults.rttConfig.syncInterval)),
            inAppConfig = RemoteInAppConfig(status(json, "in_st_s", defaults.inAppConfig.statsEnabled)),
            networkConfig = RemoteNetworkConfig(status(json, "gzip", defaults.networkConfig.isGzipEnabled)),
            syncInterval = json.optLong("r_c_s_i", defaults.syncInterval),
            crashTrackerConfig = RemoteCrashTrackerConfig(
                isEnabled = status(json, "cr_trk", defaults.crashTrackerConfig.isEnabled),
                syncedRetentionMillis = millis(json, "cr_c_t", defaults.crashTrackerConfig.syncedRetentionMillis)
            ),
            accessibilityConfig = RemoteAccessibilityConfig(status(json, "ac_s", defaults.accessibilityConfig.isEnabled)),
            dataCenterConfig = DataCenterConfig(
                if (json.isNull("dc")) defaults.dataCenterConfig.dataCenter else json.getString("dc")
            )
        )
    }

    /**
     * Only the exact text "allowed" gives true. "blocked", any other text, or "allowed" in a
     * different case gives false, and only a missing key keeps the default.
     */
    private fun status(json: JSONObject, key: String, default: Boolean): Boolean =
        if (json.has(key)) json.getString(key) == "allowed" else default

    // The stored value is in seconds.
    private fun millis(json: JSONObject, key: String, defaultMillis: Long): Long =
        if (json.has(key)) json.getLong(key) * 1000 else defaultMillis

    /**
     * An empty array gives an empty set, overriding a non-empty default. A missing key, or a value
     * that isn't an array, gives a new set copied from the default.
     */
    private fun stringSet(json: JSONObject, key: String, default: Set<String>): HashSet<String> {
        val array = json.optJSONArray(key) ?: return HashSet(default)
        val set = HashSet<String>()
        // Duplicates collapse, so ["a","a","b"] yields two entries.
        for (i in 0 until array.length()) set.add(array.getString(i))
        return set
    }

    /**
     * Level names map to 1 through 5 in order of rising verbosity. Any other name, including a
     * different case such as "Error", maps to 0, which is also the default level.
     */
    private fun logLevelOf(level: String): Int = when (level) {
        "error" -> 1
        "warn" -> 2
        "info" -> 3
        "debug" -> 4
        "verbose" -> 5
        else -> 0
    }
}
