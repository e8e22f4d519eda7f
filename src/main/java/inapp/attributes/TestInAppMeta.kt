/*
 * Holds a campaign id, its attributes object, a session start time and a test version.
 * TestInAppMetaSerializer converts it.
 */
package inapp.attributes

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable(with = TestInAppMetaSerializer::class)
internal data class TestInAppMeta(
    val campaignId: String,
    val campaignAttributes: JsonObject,
    val sessionStartTime: Long,
    val testInAppVersion: String,
) {

    /**
     * Takes the same values in another order and forwards them to the primary constructor.
     */
    constructor(sessionStartTime: Long, campaignId: String, testInAppVersion: String, campaignAttributes: JsonObject) : this(campaignId, campaignAttributes, sessionStartTime, testInAppVersion)

    companion object
}
