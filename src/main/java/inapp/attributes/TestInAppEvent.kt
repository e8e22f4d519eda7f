package inapp.attributes

import kf.z_2

@ff.g_2
internal data class TestInAppEvent(
    val name: String,
    val attributes: z_2,
    val currentState: CurrentState,
    val timestamp: String,
) {

    /**
     * Empty companion; TestInAppEventSerializer is wired in explicitly through
     * TestInAppBatch.serializers.
     */
    companion object
}
