/*
 * Holds one app's SDK configuration, serialised through InitConfigSerializer. Each feature config
 * is delegated to LazyUtils.mutableLazy with a ConfigFactory default. Each one is a var, so it can
 * be replaced later, as updateLogConfig does. The session store is lateinit and is read safely
 * through a nullable getter.
 */
package app.init

import delegate.LazyUtils
import app.model.SegmentType
import config.CardConfig
import config.DataSyncConfig
import config.EnvironmentConfig
import config.InAppConfig
import config.LogConfig
import config.NetworkRequestConfig
import config.ProjectConfig
import config.PushConfig
import config.RttConfig
import config.StorageSecurityConfig
import config.TrackingOptOutConfig
import config.UserRegistrationConfig
import kotlinx.serialization.Serializable
import datacenter.DataCenter
import app.settings.model.SourceType
import defaults.ConfigFactory
import serializers.core.InitConfigSerializer

@Serializable(with = InitConfigSerializer::class)
class SdkConfiguration(var appId: String) {

    var initState: DataCenter = DefaultInitState.instance

    /**
     * Each delegate is given a ConfigFactory with a different number. Assigning a property
     * replaces the value held by its delegate, and later reads return the assigned value.
     */
    var cardConfig: CardConfig by LazyUtils.mutableLazy(ConfigFactory(10))
    var push: PushConfig by LazyUtils.mutableLazy(ConfigFactory(13))
    var log: LogConfig by LazyUtils.mutableLazy(ConfigFactory(14))
    var trackingOptOut: TrackingOptOutConfig by LazyUtils.mutableLazy(ConfigFactory(15))
    var rtt: RttConfig by LazyUtils.mutableLazy(ConfigFactory(16))
    var inApp: InAppConfig by LazyUtils.mutableLazy(ConfigFactory(17))
    var dataSync: DataSyncConfig by LazyUtils.mutableLazy(ConfigFactory(18))
    var storageSecurityConfig: StorageSecurityConfig by LazyUtils.mutableLazy(ConfigFactory(7))
    var networkRequestConfig: NetworkRequestConfig by LazyUtils.mutableLazy(ConfigFactory(8))
    var userRegistrationConfig: UserRegistrationConfig by LazyUtils.mutableLazy(ConfigFactory(9))
    var environmentConfig: EnvironmentConfig by LazyUtils.mutableLazy(ConfigFactory(11))
    var projectConfig: ProjectConfig by LazyUtils.mutableLazy(ConfigFactory(12))
    /**
     * The default is SOURCE_CODE, and configSource reads this value back unchanged.
     */
    var sourceType: SourceType = SourceType.SOURCE_CODE

    /**
     * Reading sessionStore before it is assigned throws UninitializedPropertyAccessException, so
     * code that may run earlier should read integrationPartner instead.
     */
    lateinit var sessionStore: SegmentType

    /**
     * The session store, or null while it is unassigned.
     */
    val integrationPartner: SegmentType?
        get() = if (::sessionStore.isInitialized) sessionStore else null

    val configSource: SourceType
        get() = sourceType

    /**
     * This getter reads through the dataSync delegate, so it always reflects the latest assignment
     * to dataSync.
     */
    val dataSyncConfig: DataSyncConfig
        get() = dataSync

    /**
     * This goes through the log delegate's setter, so later reads of log return logConfig.
     */
    fun updateLogConfig(logConfig: LogConfig) {
        log = logConfig
    }
}
