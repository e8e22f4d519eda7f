package executors

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The shared pool for work that belongs to no SDK instance; threads are made as tasks need them. */
object ExecutorProvider {

    private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

    @JvmStatic
    fun executor(): ExecutorService = executor
}
