package inapp.attributes

import kf.z_2

@ff.g_2
internal data class TestInAppMeta(
    val campaignId: String,
    val campaignAttributes: z_2,
    val sessionStartTime: Long,
    val testInAppVersion: String,
) {

    /**
     * Takes sessionStartTime first, then forwards every argument unchanged to the primary
     * constructor.
     */
    constructor(sessionStartTime: Long, campaignId: String, testInAppVersion: String, campaignAttributes: z_2) : this(campaignId, campaignAttributes, sessionStartTime, testInAppVersion)

    companion object
}
