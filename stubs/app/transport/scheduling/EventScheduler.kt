// Stand-in for the Firebase data transport's default scheduler: its backends and the guard its store writes run under.
package app.transport.scheduling

import app.tasks2.WorkScheduler
import app.transport.backends.BackendRegistry
import java.util.logging.Logger

class EventScheduler(@JvmField val backendRegistry: BackendRegistry, @JvmField val guard: WorkScheduler) {
    companion object {
        @JvmField val LOGGER: Logger = Logger.getLogger("TransportRuntime")
    }
}
