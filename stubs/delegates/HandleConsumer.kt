// Stand-in for a library's consumer of handles (renamed).
package delegates

import handles.Handle

interface HandleConsumer {
    fun accept(handle: Handle?)
}
