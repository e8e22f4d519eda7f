// Stand-in for a state library's registry of subscribers, pending ones and their snapshots.
package registry

import state.PendingState

class SubscriberRegistry {
    val subscribers = HashSet<PendingState>()
    val pending = HashSet<PendingState>()
    val snapshots = HashMap<Any?, Any?>()
    fun refresh(subscriber: PendingState) {}
}
