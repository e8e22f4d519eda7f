package threading

import androidx.arch.core.executor.ArchTaskExecutor

/** Runs live data work on the main thread, where observers are added and removed. */
object ObserverRegistry {
    fun post(runnable: Runnable) {
        ArchTaskExecutor.getInstance().postToMainThread(runnable)
    }
}
