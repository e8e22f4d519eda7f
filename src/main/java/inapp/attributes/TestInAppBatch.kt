/*
 * Holds one campaign's id, attributes, events and an optional path. TestInAppBatchSerializer
 * converts it.
 */
package inapp.attributes

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject

@Serializable(with = TestInAppBatchSerializer::class)
internal data class TestInAppBatch(
    val campaignId: String,
    val campaignAttributes: JsonObject,
    val events: List<TestInAppEvent>,
    val campaignPath: JsonObject?,
) {

    companion object {
        /**
         * Only slot 2 is set, for the events list. The serializer dereferences it with !!, so a
         * null there would throw.
         */
        @JvmField
        val serializers: Array<KSerializer<*>?> = arrayOf(null, null, ListSerializer(TestInAppEventSerializer), null)
    }
}
