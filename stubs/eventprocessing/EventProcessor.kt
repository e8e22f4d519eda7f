// Stand-in for an unidentified event processor that a task hands one event to.
package eventprocessing

import eventmodel.EventData

interface EventProcessor {
    fun process(data: EventData)
}
