/*
 * An immutable snapshot of remote configuration: the app-wide enabled flag, per-module settings, a
 * sync interval and data center settings. Updates make a new instance instead of changing this
 * one.
 */
package app.remoteconfig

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

data class RemoteConfig(
    val isAppEnabled: Boolean,
    val featureStatus: RemoteModuleStatus,
    val dataTrackingConfig: RemoteDataTrackingConfig,
    val analyticsConfig: RemoteAnalyticsConfig,
    val pushConfig: TypedHandler,
    val logConfig: RemoteLogConfig,
    val rttConfig: RemoteRttConfig,
    val inAppConfig: RemoteInAppConfig,
    val networkConfig: RemoteNetworkConfig,
    val syncInterval: Long,
    val crashTrackerConfig: RemoteCrashTrackerConfig,
    val accessibilityConfig: RemoteAccessibilityConfig,
    val dataCenterConfig: DataCenterConfig,
) {
    /**
     * The returned copy shares every other field with this instance and differs only in its log
     * config.
     */
    fun withLogConfig(logConfig: RemoteLogConfig): RemoteConfig = copy(logConfig = logConfig)
}
