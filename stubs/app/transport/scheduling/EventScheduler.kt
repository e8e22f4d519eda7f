// Stand-in for the Firebase data transport's default scheduler: its backends, the event store and upload scheduler, and the guard its store writes run under.
package app.transport.scheduling

import app.tasks2.WorkScheduler
import app.transport.EventRecord
import app.transport.TransportContext
import app.transport.backends.BackendRegistry
import java.util.logging.Logger

class EventScheduler(
    @JvmField val backendRegistry: BackendRegistry,
    @JvmField val guard: WorkScheduler,
    @JvmField val eventStore: EventStore,
    @JvmField val workScheduler: UploadScheduler
) {
    companion object {
        @JvmField val LOGGER: Logger = Logger.getLogger("TransportRuntime")
    }
}

class EventStore {
    val events = ArrayList<Pair<TransportContext, EventRecord>>()

    fun persist(transportContext: TransportContext, event: EventRecord) {
        events.add(transportContext to event)
    }
}

class UploadScheduler {
    fun schedule(transportContext: TransportContext, attemptNumber: Int) {}
}
