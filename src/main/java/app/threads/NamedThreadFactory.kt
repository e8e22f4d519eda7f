package app.threads

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Names every thread it makes after [name], numbered from [startNumber], so a module's executor
 * threads can be told apart in logs and dumps.
 */
class NamedThreadFactory(private val name: String, startNumber: Int) : ThreadFactory {

    private val threadNumber = AtomicInteger(startNumber)

    override fun newThread(runnable: Runnable): Thread =
        Thread(runnable, name + "-" + threadNumber.getAndIncrement())
}
