package app.tasks2

import app.sdk.core.StorageHelper
import core.model.SdkInstance
import java.util.concurrent.ConcurrentHashMap
import sdk.operation.blocker.SdkOperationBlockerManager

object SdkUtils {

    private val errorTrackers = ConcurrentHashMap<String, SdkOperationBlockerManager>()

    /** The instance's blocker manager, made on first use. */
    @JvmStatic
    fun getErrorTracker(sdkInstance: SdkInstance): SdkOperationBlockerManager =
        errorTrackers.computeIfAbsent(sdkInstance.instanceMeta.instanceId) { SdkOperationBlockerManager(sdkInstance) }

    /** False once the server has switched the app off in the remote config. */
    @JvmStatic
    fun isSdkEnabled(sdkInstance: SdkInstance): Boolean = sdkInstance.remoteConfig.isAppEnabled

    /** False once the server has switched the account off in the remote config. */
    @JvmStatic
    fun isAccountEnabled(sdkInstance: SdkInstance): Boolean = sdkInstance.remoteConfig.isAppEnabled

    /** True once the instance's initialisation has run to its end. */
    @JvmStatic
    fun isSdkInitialised(sdkInstance: SdkInstance): Boolean =
        StorageHelper.getInstanceState(sdkInstance).initialisationState.isInitialised
}
