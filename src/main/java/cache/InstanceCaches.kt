package cache

import java.util.concurrent.ConcurrentHashMap

/** The push module's caches, each keyed by instance id; an instance's entries go at de-init. */
object InstanceCaches {

    val primaryCache = InstanceCache()

    val secondaryCache = InstanceCache()

    val tertiaryCache = InstanceCache()
}

class InstanceCache {

    private val instances = ConcurrentHashMap<String, Any>()

    fun removeInstance(instanceId: String) {
        instances.remove(instanceId)
    }
}
