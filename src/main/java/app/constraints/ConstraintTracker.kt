/*
 * Holds a state value and its listeners for subclasses that read and watch a system value;
 * setState publishes each change by queuing one kind 0 DispatchRunnable on the callback executor.
 */
package app.constraints

import android.content.Context

import app.taskexecutor.TaskExecutor

abstract class ConstraintTracker<T>(context: Context, taskExecutor: TaskExecutor) {
    val taskExecutor: TaskExecutor = taskExecutor
    val appContext: Context = context.applicationContext
    val lock: Any = Any()
    val listeners = LinkedHashSet<Any>()
    var currentState: Any? = null

    abstract fun readSystemState(): Any?

    abstract fun startTracking()

    abstract fun stopTracking()

    /**
     * Stores the new state and notifies a snapshot of the listeners on the task executor.
     */
    fun setState(value: Any?) {
        synchronized(lock) {
            // A first value or one that differs from the stored value is published; an equal
            // repeat queues nothing.
            if (currentState == null || currentState != value) {
                currentState = value
                val snapshot = listeners.toList()
                taskExecutor.callbackExecutor.execute(DispatchRunnable(0, snapshot, this))
            }
        }
    }
}
