package inapp.attributes

import jf.d_2
import kf.z_2

@ff.g_2
internal data class TestInAppBatch(
    val campaignId: String,
    val campaignAttributes: z_2,
    val events: List<TestInAppEvent>,
    val campaignPath: z_2?,
) {

    companion object {
        @JvmField
        val serializers: Array<ff.a_2<*>?> = arrayOf(null, null, d_2(TestInAppEventSerializer, 0), null)
    }
}
