// Stand-in for the transport runtime's wall clock, which the job scheduler config is built with.
package clock

interface TimeProvider {
    fun getCurrentTimeMillis(): Long
}
