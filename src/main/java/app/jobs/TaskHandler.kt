package app.jobs

import app.threads.NamedThreadFactory
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import logging.Logger2

/**
 * Runs an instance's background work. Submitted work is queued on the instance's own thread and
 * runs in order; executed work starts at once on a shared pool.
 */
class TaskHandler(val logger: Logger2, instanceId: String) {

    // Named as the crash handler reads an SDK thread: MoEngage-Instance-<instance id>.
    private val queue: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "MoEngage-Instance-$instanceId") }

    val runningTags = Collections.synchronizedSet(mutableSetOf<String>())

    fun submit(job: Job): Boolean = run(queue, job)

    fun execute(job: Job): Boolean = run(pool, job)

    fun submitRunnable(runnable: Runnable) {
        queue.submit(guarded(runnable))
    }

    fun executeRunnable(runnable: Runnable) {
        pool.execute(guarded(runnable))
    }

    private fun run(executor: ExecutorService, job: Job): Boolean {
        if (job.isSynchronous && !runningTags.add(job.tag)) {
            logger.log(3) { "TaskHandler run() : ${job.tag} is already queued, dropped." }
            return false
        }
        executor.execute {
            try {
                guarded(job.runnable).run()
            } finally {
                if (job.isSynchronous) runningTags.remove(job.tag)
            }
        }
        return true
    }

    private fun guarded(runnable: Runnable) = Runnable {
        try {
            runnable.run()
        } catch (t: Throwable) {
            logger.log(1, t) { "TaskHandler run() : " }
        }
    }

    companion object {
        private val pool: ExecutorService = Executors.newCachedThreadPool(NamedThreadFactory("MoEngage-Pool", 1))
    }
}
