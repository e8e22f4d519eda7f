// Stand-in for a Firebase data transport backend; it adds nothing to the events it is given.
package app.transport.backends

import app.transport.EventRecord

open class TransportBackendImpl {
    open fun decorate(event: EventRecord): EventRecord = event
}

class BackendRegistry {
    private val backends = HashMap<String, TransportBackendImpl>()

    fun register(name: String, backend: TransportBackendImpl) { backends[name] = backend }

    fun get(name: String): TransportBackendImpl? = backends[name]
}
