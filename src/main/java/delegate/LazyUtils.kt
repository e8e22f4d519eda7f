package delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object LazyUtils {

    /**
     * Like lazy, but the property may also be assigned. A value assigned before the first read
     * means the initializer never runs.
     */
    fun <T> mutableLazy(initializer: () -> T): ReadWriteProperty<Any?, T> = MutableLazy(initializer)

    private class MutableLazy<T>(private var initializer: (() -> T)?) : ReadWriteProperty<Any?, T> {
        private var value: T? = null

        @Synchronized
        override fun getValue(thisRef: Any?, property: KProperty<*>): T {
            initializer?.let {
                value = it()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return value as T
        }

        @Synchronized
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            this.value = value
            initializer = null
        }
    }
}
