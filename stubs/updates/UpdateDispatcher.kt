// Stand-in for a library's update dispatcher.
package updates

import events.UpdateEvent

fun interface UpdateDispatcher {
    fun dispatch(event: UpdateEvent)
}
