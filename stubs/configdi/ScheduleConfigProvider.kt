// Stand-in for the transport runtime's scheduler config provider (renamed).
package configdi

interface ScheduleConfigProvider {

    fun get(): Any
}
