// Stand-in for a serial executor's internals (as WorkManager's SerialExecutorImpl): its tasks run one
// after another on the executor, each one scheduling the next when it ends.
package app.dispatch2

import java.util.ArrayDeque
import java.util.concurrent.Executor

class SequencedRunner(private val executor: Executor) {
    val tasks = ArrayDeque<Runnable>()

    @Synchronized
    fun scheduleNext() {
        tasks.poll()?.let { executor.execute(it) }
    }
}
