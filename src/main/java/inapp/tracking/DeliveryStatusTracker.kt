package inapp.tracking

import app.inapp.ComponentRegistry
import app.inapp.getCurrentState
import core.model.SdkInstance
import inapp.attributes.TestInAppAttributes
import inapp.attributes.TestInAppEventTrackingData

/**
 * Reports a delivery failure of the campaign under test as a DELIVERY_FAILURE test in-app event
 * with the given reason. Campaigns other than the one of the running test session are skipped.
 */
internal fun trackDeliveryStatusUpdate(sdkInstance: SdkInstance, reason: String, campaignId: String) {
    if (ComponentRegistry.getInAppCache(sdkInstance).testCampaign?.campaignId != campaignId) return
    val attributes = TestInAppAttributes()
    attributes.putString("reason", reason)
    val event = TestInAppEventTrackingData(
        eventName = "DELIVERY_FAILURE",
        testInAppAttributes = attributes,
        currentState = getCurrentState(sdkInstance)
    )
    ComponentRegistry.getStorageHandler(sdkInstance).onTestInAppEventTriggered(event)
}
