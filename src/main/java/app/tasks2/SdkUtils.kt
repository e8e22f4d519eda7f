package app.tasks2

import core.model.SdkInstance
import java.util.concurrent.ConcurrentHashMap
import sdk.operation.blocker.SdkOperationBlockerManager

object SdkUtils {

    private val errorTrackers = ConcurrentHashMap<String, SdkOperationBlockerManager>()

    /** The instance's blocker manager, made on first use. */
    @JvmStatic
    fun getErrorTracker(sdkInstance: SdkInstance): SdkOperationBlockerManager =
        errorTrackers.computeIfAbsent(sdkInstance.instanceMeta.instanceId) { SdkOperationBlockerManager(sdkInstance) }
}
