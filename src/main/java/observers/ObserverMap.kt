package observers

import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.LiveData

/** The sources of a live data and the observer plugged into each; safe to change while iterated. */
class ObserverMap : SafeIterableMap<LiveData<*>, Any>()
