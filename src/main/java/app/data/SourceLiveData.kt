/*
 * Exposes the value of whichever LiveData was last passed to setSource, and defaultValue before
 * any source is set. Observers of the sources are kept in sources, attached with observeForever
 * only while this object is active and removed when it goes inactive. setSource detaches the
 * previous source's observer, then posts a callback through ObserverRegistry that handles the new
 * source.
 */
package app.data

import androidx.lifecycle.F_2
import androidx.lifecycle.MutableLiveData
import app.callbacks.CallbackRunnable
import mapping.MapFunction
import observers.ObserverMap
import threading.ObserverRegistry

/** Live data that reports the value of a replaceable source, or [defaultValue] while no source is set. */
class SourceLiveData(val defaultValue: Any?) : MutableLiveData<Any?>() {

    var currentSource: MutableLiveData<Any?>? = null
    var sources: ObserverMap = ObserverMap()

    val mapFunction: MapFunction = MapFunction(14)

    val currentValue: Any? = defaultValue

    fun setSource(liveDataSource: MutableLiveData<Any?>) {
        currentSource?.let {
            val observer = sources.remove(it) as F_2?
            if (observer != null) observer.a.removeObserver(observer)
        }
        currentSource = liveDataSource
        ObserverRegistry.post(CallbackRunnable(17, this, liveDataSource))
    }

    /**
     * Reads through to the source on each call instead of keeping its own copy.
     */
    override fun getValue(): Any? {
        val dataSource = currentSource ?: return defaultValue
        val value = dataSource.value
        return value
    }

    public override fun onActive() {
        for (entry in sources) {
            val observer = entry.value as F_2
            observer.a.observeForever(observer)
        }
    }

    public override fun onInactive() {
        for (entry in sources) {
            val observer = entry.value as F_2
            observer.a.removeObserver(observer)
        }
    }
}
