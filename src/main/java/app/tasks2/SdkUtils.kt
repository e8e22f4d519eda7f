package app.tasks2

import android.location.Location
import app.sdk.core.InstanceRegistry
import app.sdk.core.StorageHelper
import core.factory.InstanceComponentFactory
import core.model.SdkInstance
import core.state.SdkStatus
import java.util.concurrent.ConcurrentHashMap
import sdk.operation.blocker.SdkOperationBlockerManager

object SdkUtils {

    private val errorTrackers = ConcurrentHashMap<String, SdkOperationBlockerManager>()

    /** The instance's blocker manager, made on first use. */
    @JvmStatic
    fun getErrorTracker(sdkInstance: SdkInstance): SdkOperationBlockerManager =
        errorTrackers.computeIfAbsent(sdkInstance.instanceMeta.instanceId) { SdkOperationBlockerManager(sdkInstance) }

    /**
     * False once the server has switched the app off in the remote config, or the SDK was turned
     * off for the user (the instance's SdkStatus).
     */
    @JvmStatic
    fun isSdkEnabled(sdkInstance: SdkInstance): Boolean =
        sdkInstance.remoteConfig.isAppEnabled && !getSdkStatus(sdkInstance).isDisabled

    /** The instance's on/off state, kept in the component cache and made on first use. */
    @JvmStatic
    fun getSdkStatus(sdkInstance: SdkInstance): SdkStatus =
        StorageHelper.componentCache.getOrCreate(
            sdkInstance.instanceMeta.instanceId,
            InstanceComponentFactory(sdkInstance, 4)
        ) as SdkStatus

    /** True when the instance is the one registered under its id. */
    @JvmStatic
    fun isValidInstance(sdkInstance: SdkInstance): Boolean =
        InstanceRegistry.getInstance(sdkInstance.instanceMeta.instanceId) === sdkInstance

    /** False once the server has switched the account off in the remote config. */
    @JvmStatic
    fun isAccountEnabled(sdkInstance: SdkInstance): Boolean = sdkInstance.remoteConfig.isAppEnabled

    /** True once the instance's initialisation has run to its end. */
    @JvmStatic
    fun isSdkInitialised(sdkInstance: SdkInstance): Boolean =
        StorageHelper.getInstanceState(sdkInstance).initialisationState.isInitialised

    /** The location as the map Flutter reads: latitude, longitude, time and what else it has. */
    fun locationToMap(location: Location): Map<String, Any> {
        val position = HashMap<String, Any>()
        position["latitude"] = location.latitude
        position["longitude"] = location.longitude
        position["timestamp"] = location.time
        if (location.hasAltitude()) position["altitude"] = location.altitude
        if (location.hasAccuracy()) position["accuracy"] = location.accuracy.toDouble()
        if (location.hasBearing()) position["heading"] = location.bearing.toDouble()
        if (location.hasSpeed()) position["speed"] = location.speed.toDouble()
        return position
    }
}
