package inapp.attributes

import jf.E_2
import jf.e0_2
import jf.g0
import jf.t0_2
import kf.B_2
import kf.z_2

internal object TestInAppBatchSerializer : E_2<TestInAppBatch> {
    override val descriptor: hf.g_2 =
        g0("com.moengage.inapp.internal.model.testinapp.TestInAppBatch", this, 4).apply {
            j("campaignId", false)
            j("moe_cid_attr", false)
            j("events", false)
            j("campaign_path_android", true)
        }

    override fun childSerializers(): Array<ff.a_2<*>> {
        val serializers = TestInAppBatch.serializers
        // Index 3 wraps B_2 through gf.a_2.c to match the nullable path, and slot 2 of
        // TestInAppBatch.serializers must stay non-null.
        return arrayOf(t0_2, B_2, serializers[2]!!, gf.a_2.c(B_2))
    }

    override fun deserialize(decoder: if_.c_2): TestInAppBatch {
        val descriptor = descriptor
        val compositeDecoder = decoder.c(descriptor)
        val serializers = TestInAppBatch.serializers
        var seen = 0
        var campaignId: String? = null
        var campaignAttributes: z_2? = null
        var events: List<TestInAppEvent>? = null
        var campaignPath: z_2? = null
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
                    events = compositeDecoder
                            .d(descriptor, 2, serializers[2]!!, events) as List<TestInAppEvent>?
                    seen = seen or 4
                }
                3 -> {
                    // Bit 8 lies outside the mask of 7, so a missing path still passes and stays
                    // null. With all four present seen is 15, and without the path it is 7; both
                    // give 7 when masked.
                    campaignPath = compositeDecoder
                            .e(descriptor, 3, B_2, campaignPath) as z_2?
                    seen = seen or 8
                }
                else -> throw ff.j_2(index)
            }
        }
        compositeDecoder.a(descriptor)
        // Every bit in the mask marks a read element; the first three elements are required
        if (7 != (seen and 7)) {
            e0_2.h(seen, 7, descriptor)
        }
        return TestInAppBatch(campaignId!!, campaignAttributes!!, events!!, campaignPath)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: if_.d_2, value: TestInAppBatch) {
        val compositeEncoder = encoder.c(descriptor)
        compositeEncoder.q(descriptor, 0, value.campaignId)
        compositeEncoder.s(descriptor, 1, B_2, value.campaignAttributes)
        // The unchecked cast relies on slot 2 holding the list serializer built in TestInAppBatch.
        compositeEncoder.s(descriptor, 2, TestInAppBatch.serializers[2] as ff.a_2<List<TestInAppEvent>>, value.events)
        // The optional path is written only when defaults are encoded or it is set
        if (compositeEncoder.D(descriptor) || value.campaignPath != null) {
            compositeEncoder.p(descriptor, 3, B_2, value.campaignPath)
        }
        compositeEncoder.a(descriptor)
    }

    override fun typeParametersSerializers(): Array<ff.a_2<*>> {
        return e0_2.b
    }
}
