// Stand-in for a state library's subscriber: its snapshot, applied in turn, and what it holds.
package state

class PendingState(var snapshot: StateSnapshot?, val onApplied: Runnable)

class StateSnapshot(val onApply: Runnable, val holder: SnapshotHolder?, private val key: Any?) {
    fun key(): Any? = key
}

class SnapshotHolder(val value: Any?)

interface SnapshotTarget {
    fun isReady(): Boolean
}
