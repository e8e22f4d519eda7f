// Stand-ins for camera library internals: a holder of a result callback, and a tracked item whose state is observed.
package capture

import androidx.lifecycle.LiveData
import cameraerrors.OperationException

class CallbackHolder(@JvmField val callback: Callback) {
    interface Callback {
        fun onError(error: OperationException)
        fun onResult(result: List<*>)
    }
}

class TrackedItem(private val key: String, private val state: LiveData<Any?>) {
    fun key(): String = key

    fun liveState(): LiveData<Any?> = state
}
