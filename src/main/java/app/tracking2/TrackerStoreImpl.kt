/*
 * Pairs a tracker with a cache guarded by a reentrant lock, keeping entries in insertion order.
 */
package app.tracking2

import java.util.concurrent.locks.ReentrantLock
import cache.LockedCache
import tracker.Tracker
import tracker.TrackerRepository

class TrackerStoreImpl(val tracker: Tracker) : TrackerRepository {

    val cache = LockedCache().apply {
        lock = ReentrantLock()
        entries = LinkedHashMap()
    }
}
