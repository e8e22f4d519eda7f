package app.media

import java.util.concurrent.ConcurrentHashMap

/**
 * The objects kept per SDK instance, keyed by instance id.
 */
class InstanceMap {

    val instances = ConcurrentHashMap<String, Any>()
}
