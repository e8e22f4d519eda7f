package providers

/**
 * Hands out an instance on each call.
 */
interface InstanceFactory {

    fun get(): Any
}
