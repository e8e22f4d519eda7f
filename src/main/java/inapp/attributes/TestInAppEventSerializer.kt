package inapp.attributes

import jf.E_2
import jf.e0_2
import jf.g0
import jf.t0_2
import kf.B_2
import kf.z_2

internal object TestInAppEventSerializer : E_2<TestInAppEvent> {
    override val descriptor: hf.g_2 =
        g0("com.moengage.inapp.internal.model.testinapp.TestInAppEvent", this, 4).apply {
            j("name", false)
            j("attributes", false)
            j("currentState", false)
            j("timestamp", false)
        }

    override fun childSerializers(): Array<ff.a_2<*>> {
        // Order must match the descriptor: timestamp at index 3 is a string, not a number.
        return arrayOf(t0_2, B_2, CurrentStateSerializer, t0_2)
    }

    override fun deserialize(decoder: if_.c_2): TestInAppEvent {
        val descriptor = descriptor
        val compositeDecoder = decoder.c(descriptor)
        var seen = 0
        var name: String? = null
        var attributes: z_2? = null
        var currentState: CurrentState? = null
        var timestamp: String? = null
        var reading = true
        while (reading) {
            val index = compositeDecoder.u(descriptor)
            when (index) {
                -1 -> reading = false
                0 -> {
                    name = compositeDecoder.x(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    attributes = compositeDecoder.d(descriptor, 1, B_2, attributes) as z_2?
                    seen = seen or 2
                }
                2 -> {
                    // An event without currentState never sets bit 4, so the mask check below
                    // rejects it.
                    currentState = compositeDecoder.d(descriptor, 2, CurrentStateSerializer, currentState) as CurrentState?
                    seen = seen or 4
                }
                3 -> {
                    timestamp = compositeDecoder.x(descriptor, 3)
                    seen = seen or 8
                }
                else -> throw ff.j_2(index)
            }
        }
        compositeDecoder.a(descriptor)
        // Every bit in the mask marks a read element; all four elements are required
        if (15 != (seen and 15)) {
            // For example, an event missing only timestamp gives seen 7, which differs from 15.
            e0_2.h(seen, 15, descriptor)
        }
        return TestInAppEvent(name!!, attributes!!, currentState!!, timestamp!!)
    }

    override fun serialize(encoder: if_.d_2, value: TestInAppEvent) {
        val compositeEncoder = encoder.c(descriptor)
        compositeEncoder.q(descriptor, 0, value.name)
        compositeEncoder.s(descriptor, 1, B_2, value.attributes)
        compositeEncoder.s(descriptor, 2, CurrentStateSerializer, value.currentState)
        compositeEncoder.q(descriptor, 3, value.timestamp)
        compositeEncoder.a(descriptor)
    }

    override fun typeParametersSerializers(): Array<ff.a_2<*>> {
        return e0_2.b
    }
}
