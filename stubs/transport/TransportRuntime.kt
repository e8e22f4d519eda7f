// Stand-ins for the transport runtime's TransportContext and TransportRuntime (renamed).
package transport

import eventpriority.EventPriority
import scheduling.EventScheduler
import upload.EventUploader
import upload.WorkSetup

class TransportTarget(
    @JvmField val backendName: String,
    @JvmField val extras: ByteArray?,
    @JvmField val priority: EventPriority
)

/**
 * Only holds its parts, unlike TransportRuntime, whose constructor also has the work initializer
 * schedule stored contexts.
 */
class TransportEngine(
    @JvmField val eventClock: Any,
    @JvmField val uptimeClock: Any,
    @JvmField val scheduler: EventScheduler,
    @JvmField val uploader: EventUploader,
    @JvmField val workSetup: WorkSetup
)
