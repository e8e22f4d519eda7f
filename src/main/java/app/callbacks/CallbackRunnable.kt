package app.callbacks

import androidx.lifecycle.F_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.data.DispatchFunction
import app.data.FunctionObserverAdapter
import app.data.SourceLiveData

/** A posted step of live data work; [kind] picks which, [first] and [second] are what it works on. */
class CallbackRunnable(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            17 -> {
                // Adds the new source; each of its values is set on the live data.
                val liveData = first as SourceLiveData
                @Suppress("UNCHECKED_CAST")
                val source = second as LiveData<Any>
                val observer = F_2(source, FunctionObserverAdapter(DispatchFunction(liveData, 0)) as Observer<Any>)
                val existing = liveData.sources.putIfAbsent(source, observer)
                if (existing == null && liveData.hasActiveObservers()) {
                    source.observeForever(observer)
                }
            }
            else -> throw IllegalArgumentException("Unknown callback: $kind")
        }
    }
}
