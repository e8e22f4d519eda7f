package app.usage

import core.model.SdkInstance
import java.util.concurrent.ConcurrentHashMap

/**
 * The features an SDK instance uses, as key-value usage info; attributesChanged is set when a
 * value differs from the one held.
 */
class FeaturesUsageTracker(val sdkInstance: SdkInstance) {

    val attributes: MutableMap<String, String> = ConcurrentHashMap()

    @Volatile
    var attributesChanged = false

    companion object {
        /** One tracker per instance id. */
        @JvmField
        val instanceHolder = ConcurrentHashMap<String, FeaturesUsageTracker>()
    }
}
