// Stand-in for the transport runtime's scheduler provider (renamed).
package schedulerdi

interface SchedulerProvider {

    fun get(): Any
}
