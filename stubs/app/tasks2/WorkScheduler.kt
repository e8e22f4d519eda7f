// Stand-in for the Firebase data transport's synchronization guard: runs a critical section under one lock.
package app.tasks2

class WorkScheduler {
    fun interface CriticalSection<T> {
        fun execute(): T
    }

    @Synchronized fun <T> runGuarded(section: CriticalSection<T>): T = section.execute()
}
