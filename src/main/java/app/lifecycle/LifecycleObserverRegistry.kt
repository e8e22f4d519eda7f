package app.lifecycle

import androidx.lifecycle.LifecycleObserver

/**
 * The process lifecycle observer shared by all SDK instances. [lock] guards [observer], so it is
 * added once and removed only when the last instance's data leaves memory.
 */
object LifecycleObserverRegistry {

    val lock = Any()

    var observer: LifecycleObserver? = null
}
