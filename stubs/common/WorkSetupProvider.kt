// Stand-in for the transport runtime's work initializer provider (renamed).
package common

interface WorkSetupProvider {

    fun get(): Any
}
