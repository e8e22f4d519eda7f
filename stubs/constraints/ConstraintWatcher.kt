// Stand-in for WorkManager's constraint controller, its tracker and the tracker's listener (renamed).
package constraints

interface ConstraintListener

interface ConstraintTracker {
    val lock: Any
    val listeners: MutableSet<ConstraintListener>

    fun stopTracking()
}

interface ConstraintWatcher {
    val tracker: ConstraintTracker
}
