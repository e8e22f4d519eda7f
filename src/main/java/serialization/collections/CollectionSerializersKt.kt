@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package serialization.collections

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.internal.NullableSerializer
import kotlinx.serialization.internal.StringSerializer

/**
 * Creates a list serializer for the given [elementSerializer].
 */
public fun <T> listSerializer(elementSerializer: KSerializer<T>) = ListSerializer(elementSerializer)

/**
 * Creates a map serializer with string keys for the given [valueSerializer].
 */
public fun <V> mapSerializer(valueSerializer: KSerializer<V>) = MapSerializer(StringSerializer, valueSerializer)

/**
 * Returns this serializer if its descriptor already accepts `null`, otherwise wraps it in one that does.
 */
public fun <T : Any> KSerializer<T>.nullable(): KSerializer<T?> = when {
    // When the descriptor's `isNullable` is true the same instance comes back, so calling this twice
    // never stacks a second null wrapper.
    descriptor.isNullable -> this as KSerializer<T?>
    else -> NullableSerializer(this)
}

// Only touches the shared string serializer instance.
@Suppress("NOTHING_TO_INLINE")
public inline fun String.Companion.checkStringKey() {
    StringSerializer
}
