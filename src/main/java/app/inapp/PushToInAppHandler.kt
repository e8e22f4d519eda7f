package app.inapp

import android.content.Context
import android.os.Bundle
import app.tasks2.DeferredTask
import core.model.SdkInstance
import inapp.attributes.TestInAppCampaignData
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

/**
 * Push handler of one SDK instance; kind picks its role. Kind 4 keeps the instance's push opt
 * status, kind 0 starts the test in-app session a received push carries.
 */
class PushToInAppHandler(val sdkInstance: SdkInstance, val kind: Int) {

    fun onOptStatusChanged(context: Context, isOptedIn: Boolean) {
        sdkInstance.logger.log { "PushToInAppHandler onOptStatusChanged() : isOptedIn: $isOptedIn" }
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(PUSH_OPTED, isOptedIn)
            .apply()
    }

    /**
     * A push of a test in-app starts its test session, with the push's campaign attributes
     * (moe_cid_attr) as the session's; any other push is left alone.
     */
    fun shownInApp(context: Context, pushPayload: Bundle) {
        try {
            sdkInstance.logger.log(message = PushToInAppLogMessage(this, 0))
            val campaignAttributes = pushPayload.getString(CAMPAIGN_ATTRIBUTES)
            if (campaignAttributes == null) {
                sdkInstance.logger.log(message = PushToInAppLogMessage(this, 1))
                return
            }
            val testInApp = getTestInAppDataFromPushPayload(pushPayload) ?: return
            sdkInstance.logger.log(message = TestInAppLogMessage(this, testInApp, 0))
            sdkInstance.logger.log(message = TestInAppLogMessage(this, testInApp, 1))
            val attributes = Json.parseToJsonElement(campaignAttributes).jsonObject
            sdkInstance.taskHandler.submitRunnable(DeferredTask(11, sdkInstance, context, testInApp, attributes))
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = PushToInAppLogMessage(this, 0))
        }
    }

    /**
     * The test in-app of the payload: its in-app campaign id (campaignId), with the test in-app
     * version in the new meta (test_inapp_version) and none in the legacy meta; null when the
     * push carries no test in-app.
     */
    internal fun getTestInAppDataFromPushPayload(pushPayload: Bundle): TestInAppCampaignData? {
        val campaignId = pushPayload.getString(CAMPAIGN_ID) ?: return null
        val version = pushPayload.getString(TEST_INAPP_VERSION)
        sdkInstance.logger.log(message = PushToInAppLogMessage(this, if (version != null) 2 else 3))
        return TestInAppCampaignData(campaignId, true, 0L, version ?: "")
    }

    private companion object {
        const val PREFERENCE_NAME = "pref_moe"

        const val PUSH_OPTED = "moe_push_opted"

        const val CAMPAIGN_ATTRIBUTES = "moe_cid_attr"

        const val CAMPAIGN_ID = "campaignId"

        const val TEST_INAPP_VERSION = "test_inapp_version"
    }
}
