package stats

import core.model.SdkInstance
import java.util.concurrent.ConcurrentHashMap
import sdk.events.SdkEventNotifier

object StatsMergeUtils {

    private val notifiers = ConcurrentHashMap<String, SdkEventNotifier>()

    /** The SDK event notifier of the instance, made on first use. */
    @JvmStatic
    fun forInstance(sdkInstance: SdkInstance): SdkEventNotifier =
        notifiers.computeIfAbsent(sdkInstance.instanceMeta.instanceId) { SdkEventNotifier() }
}
