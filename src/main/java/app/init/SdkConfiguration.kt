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
import model.DataCenter
import app.settings.model.SourceType
import defaults.ConfigFactory
import serializers.core.InitConfigSerializer

/**
 * Serialized through InitConfigSerializer rather than generated code, so new properties are not
 * serialized unless that serializer handles them.
 */
@Serializable(with = InitConfigSerializer::class)
class SdkConfiguration(var appId: String) {

    var initState: DataCenter = DefaultInitState.instance

    /**
     * Each config is built by ConfigFactory on first read, not at construction. Each property uses
     * its own factory index.
     */
    val cardConfig: CardConfig by LazyUtils.mutableLazy(ConfigFactory(10))
    val push: PushConfig by LazyUtils.mutableLazy(ConfigFactory(13))
    /**
     * Declared var, so the delegate must also accept assignment and the whole LogConfig can be
     * replaced.
     */
    var log: LogConfig by LazyUtils.mutableLazy(ConfigFactory(14))
    val trackingOptOut: TrackingOptOutConfig by LazyUtils.mutableLazy(ConfigFactory(15))
    val rtt: RttConfig by LazyUtils.mutableLazy(ConfigFactory(16))
    val inApp: InAppConfig by LazyUtils.mutableLazy(ConfigFactory(17))
    val dataSync: DataSyncConfig by LazyUtils.mutableLazy(ConfigFactory(18))
    var storageSecurityConfig: StorageSecurityConfig by LazyUtils.mutableLazy(ConfigFactory(7))
    val networkRequestConfig: NetworkRequestConfig by LazyUtils.mutableLazy(ConfigFactory(8))
    val userRegistrationConfig: UserRegistrationConfig by LazyUtils.mutableLazy(ConfigFactory(9))
    val environmentConfig: EnvironmentConfig by LazyUtils.mutableLazy(ConfigFactory(11))
    val projectConfig: ProjectConfig by LazyUtils.mutableLazy(ConfigFactory(12))
    var sourceType: SourceType = SourceType.SOURCE_CODE

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var sessionStore: SegmentType
}
