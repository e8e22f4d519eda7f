// Stand-in for the activity library's lifecycle host internals (obfuscated): a host, its lifecycle and a callback added as an observer.
package activity

interface ComponentHost {
    fun getLifecycle(): HostLifecycle
}

class HostLifecycle {
    val observers = ArrayList<Any>()
    fun a(observer: Any) {
        observers.add(observer)
    }
}

fun interface LifecycleCallback {
    fun onChanged()
}

class LifecycleObserverAdapter(val kind: Int, val callback: LifecycleCallback, val host: ComponentHost)
