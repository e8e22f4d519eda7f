package inapp.attributes

import jf.E_2
import jf.e0_2
import jf.g0
import jf.t0_2

internal object CurrentStateSerializer : E_2<CurrentState> {
    override val descriptor: hf.g_2 =
        g0("com.moengage.inapp.internal.model.testinapp.CurrentState", this, 2).apply {
            j("screenName", false)
            j("context", false)
        }

    override fun childSerializers(): Array<ff.a_2<*>> {
        // Slot 1 of CurrentState.serializers must stay non-null, or the assertion here throws.
        return arrayOf(t0_2, CurrentState.serializers[1]!!)
    }

    override fun deserialize(decoder: if_.c_2): CurrentState {
        val descriptor = descriptor
        val compositeDecoder = decoder.c(descriptor)
        val serializers = CurrentState.serializers
        var seen = 0
        var screenName: String? = null
        var context: Set<String>? = null
        var reading = true
        while (reading) {
            val index = compositeDecoder.u(descriptor)
            when (index) {
                -1 -> reading = false
                0 -> {
                    screenName = compositeDecoder.x(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    context = compositeDecoder
                            .d(descriptor, 1, serializers[1]!!, context) as Set<String>?
                    seen = seen or 2
                }
                else -> throw ff.j_2(index)
            }
        }
        compositeDecoder.a(descriptor)
        // Every bit in the mask marks a read element; both elements are required
        if (3 != (seen and 3)) {
            e0_2.h(seen, 3, descriptor)
        }
        return CurrentState(screenName!!, context!!)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: if_.d_2, value: CurrentState) {
        val compositeEncoder = encoder.c(descriptor)
        compositeEncoder.q(descriptor, 0, value.screenName)
        compositeEncoder.s(descriptor, 1, CurrentState.serializers[1] as ff.a_2<Set<String>>, value.context)
        compositeEncoder.a(descriptor)
    }

    override fun typeParametersSerializers(): Array<ff.a_2<*>> {
        return e0_2.b
    }
}
