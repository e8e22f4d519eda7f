package defaults

import config.CardConfig
import config.DataSyncConfig
import config.EnvironmentConfig
import config.FcmConfig
import config.InAppConfig
import config.LogConfig
import config.NetworkRequestConfig
import config.NotificationConfig
import config.ProjectConfig
import config.PushConfig
import config.BradeZaConfig
import config.RttConfig
import config.ScreenNameTrackingConfig
import config.StorageEncryptionConfig
import config.StorageSecurityConfig
import config.TrackingOptOutConfig
import config.UserRegistrationConfig
import environment.ServerEnvironment

/**
 * Builds the default value of one SdkConfiguration config; index picks which. Each call builds a
 * new instance.
 */
class ConfigFactory<T>(private val index: Int) : () -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (index) {
        7 -> StorageSecurityConfig(StorageEncryptionConfig(false))
        8 -> NetworkRequestConfig()
        9 -> UserRegistrationConfig(false)
        10 -> CardConfig()
        11 -> EnvironmentConfig(ServerEnvironment.DEFAULT)
        12 -> ProjectConfig("")
        // Token retry interval in seconds; push token registration is on by default.
        13 -> PushConfig(20, NotificationConfig(), FcmConfig(true), BradeZaConfig(true))
        14 -> LogConfig(3, false)
        15 -> TrackingOptOutConfig(true, true, emptyList(), ScreenNameTrackingConfig(false, emptySet()))
        16 -> RttConfig(true)
        17 -> InAppConfig()
        // An interval of 0 leaves the periodic sync interval to the remote config.
        18 -> DataSyncConfig(true, 0, true)
        else -> throw IllegalArgumentException("No default config for index $index")
    } as T
}
