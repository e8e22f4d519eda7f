package inapp.attributes

import jf.d_2
import jf.t0_2

@ff.g_2
internal data class CurrentState(
        val screenName: String,
        val context: Set<String>
) {

    companion object {
        @JvmField
        val serializers: Array<ff.a_2<*>?> = arrayOf(null, d_2(t0_2, 2))
    }
}
