/*
 * Keeps SdkInstance objects by instance id. getInstance locks on the registry and creates and
 * stores an instance on first use, so later calls return that instance.
 */
package moengage.plugin

import java.util.LinkedHashMap

object InstanceRegistry {

    @JvmField
    val instances = LinkedHashMap<String, SdkInstance>()

    @JvmField
    val pendingInstances = LinkedHashMap<String, SdkInstance>()

    @JvmStatic
    fun getInstance(instanceId: String): SdkInstance = synchronized(InstanceRegistry) {
        instances[instanceId] ?: SdkInstance().also {
            instances[instanceId] = it
        }
    }
}
