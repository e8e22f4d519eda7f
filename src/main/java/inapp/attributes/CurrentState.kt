/*
 * Holds a screen name with a set of context strings. CurrentStateSerializer converts it, and that
 * serializer reads element serializers from the companion array by index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package inapp.attributes

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.internal.StringSerializer

@Serializable(with = CurrentStateSerializer::class)
internal data class CurrentState(
        val screenName: String,
        val context: Set<String>
) {

    companion object {
        /**
         * Slot 1 must stay non-null, because the serializer dereferences it.
         */
        @JvmField
        val serializers: Array<KSerializer<*>?> = arrayOf(null, SetSerializer(StringSerializer))
    }
}
