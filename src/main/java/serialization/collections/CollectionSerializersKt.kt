package serialization.collections

import ff.a_2
import jf.G_2
import jf.a0_2
import jf.d_2
import jf.t0_2

/**
 * Creates a list serializer for the given [elementSerializer].
 */
public fun <T> listSerializer(elementSerializer: a_2<T>) = d_2(elementSerializer, 0)

/**
 * Creates a map serializer with string keys for the given [valueSerializer].
 */
public fun <V> mapSerializer(valueSerializer: a_2<V>) = G_2(t0_2.a, valueSerializer, 1)

/**
 * Returns this serializer if its descriptor already accepts `null`, otherwise wraps it in one that does.
 */
public fun <T : Any> a_2<T>.nullable(): a_2<T?> = when {
    // When the descriptor's `c()` is true the same instance comes back, so calling this twice
    // never stacks a second null wrapper.
    descriptor.c() -> this as a_2<T?>
    else -> a0_2(this)
}

// Only touches the shared string serializer instance.
@Suppress("NOTHING_TO_INLINE")
public inline fun String.Companion.checkStringKey() {
    t0_2.a
}
