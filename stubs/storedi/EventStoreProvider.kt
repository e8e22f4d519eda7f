// Stand-in for the transport runtime's event store provider (renamed).
package storedi

interface EventStoreProvider {

    fun get(): Any
}
