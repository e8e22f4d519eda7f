package app.usage

import app.dispatch2.DispatchTask
import core.AppContext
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

    /** Adds the app version of the host app's meta to the usage info. */
    fun syncBucket(appMeta: AppContext) {
        DispatchTask(26, this, mapOf("appVersion" to appMeta.appVersion.toString())).run()
    }

    companion object {
        /** One tracker per instance id. */
        @JvmField
        val instanceHolder = ConcurrentHashMap<String, FeaturesUsageTracker>()
    }
}
