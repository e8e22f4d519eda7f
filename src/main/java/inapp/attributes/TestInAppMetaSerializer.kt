package inapp.attributes

import jf.E_2
import jf.Q_2
import jf.e0_2
import jf.g0
import jf.t0_2
import kf.B_2
import kf.z_2

internal object TestInAppMetaSerializer : E_2<TestInAppMeta> {
    override val descriptor: hf.g_2 =
        g0("com.moengage.inapp.internal.model.testinapp.TestInAppMeta", this, 4).apply {
            j("campaignId", false)
            j("moe_cid_attr", false)
            j("session_start_time", false)
            j("test_inapp_version", false)
        }

    override fun childSerializers(): Array<ff.a_2<*>> {
        return arrayOf(t0_2, B_2, Q_2, t0_2)
    }

    override fun deserialize(decoder: if_.c_2): TestInAppMeta {
        val descriptor = descriptor
        val compositeDecoder = decoder.c(descriptor)
        var seen = 0
        var campaignId: String? = null
        var campaignAttributes: z_2? = null
        // A primitive Long needs a starting value, so a missing value is flagged by bit 4 in the
        // mask check rather than by a null assertion.
        var sessionStartTime = 0L
        var testInAppVersion: String? = null
        var reading = true
        while (reading) {
            val index = compositeDecoder.u(descriptor)
            when (index) {
                -1 -> reading = false
                0 -> {
                    campaignId = compositeDecoder.x(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    campaignAttributes = compositeDecoder
                            .d(descriptor, 1, B_2, campaignAttributes) as z_2?
                    seen = seen or 2
                }
                2 -> {
                    sessionStartTime = compositeDecoder.i(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    testInAppVersion = compositeDecoder.x(descriptor, 3)
                    seen = seen or 8
                }
                else -> throw ff.j_2(index)
            }
        }
        compositeDecoder.a(descriptor)
        // Every bit in the mask marks a read element; all four elements are required
        if (15 != (seen and 15)) {
            // For example, a missing version leaves seen at 7, which differs from 15.
            e0_2.h(seen, 15, descriptor)
        }
        // This calls the primary constructor, whose order matches the descriptor; the secondary
        // one takes sessionStartTime first.
        return TestInAppMeta(campaignId!!, campaignAttributes!!, sessionStartTime, testInAppVersion!!)
    }

    override fun serialize(encoder: if_.d_2, value: TestInAppMeta) {
        val compositeEncoder = encoder.c(descriptor)
        compositeEncoder.q(descriptor, 0, value.campaignId)
        compositeEncoder.s(descriptor, 1, B_2, value.campaignAttributes)
        compositeEncoder.f(descriptor, 2, value.sessionStartTime)
        compositeEncoder.q(descriptor, 3, value.testInAppVersion)
        compositeEncoder.a(descriptor)
    }

    override fun typeParametersSerializers(): Array<ff.a_2<*>> {
        return e0_2.b
    }
}
