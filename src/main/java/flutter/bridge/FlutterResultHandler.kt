/*
 * Connects several SDK callback interfaces to one Flutter MethodChannel.Result, so that each
 * outcome reaches the Dart caller. These outcomes are a failure, a location, in-app campaigns, an
 * account deletion, a task completion or a success value. Data results are turned into a map or a
 * JSON string and passed to success, while failures go through error. A Flutter Result may be
 * answered only once, so each instance serves a single reply.
 */
package flutter.bridge

import app.model.AccountMeta
import callback.FailureInfo
import callback.FailureListener
import core.NotificationHandler
import deletion.AccountDeletionData
import inapp.InAppCampaignsData
import listener.OnSuccessListener2
import app.data.InAppUtils
import app.tasks2.SdkUtils
import app.push.AppUtils
import android.location.Location
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.huawei.hms.flutter.push.hms.FlutterHmsOpenDevice
import com.huawei.hms.support.api.opendevice.OdidResult
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import org.json.JSONArray
import org.json.JSONObject

class FlutterResultHandler(
    val mode: Int,
    val result: MethodChannel.Result
) : OnSuccessListener2, FailureListener, NotificationHandler, OnCompleteListener<Any> {

    /**
     * Whatever the mode, the failure's string form becomes the error code and its description
     * becomes the message, with no details.
     */
    override fun onFailure(it: FailureInfo) {
        if (mode == 5) {
            result.error(it.toString(), it.description(), null)
            return
        }
        result.error(it.toString(), it.description(), null)
    }

    override fun onLocation(it: Location) {
        result.success(SdkUtils.locationToMap(it))
    }

    fun sendCampaigns(inAppData: InAppCampaignsData?) {
        // A null payload is reported as the SELF_HANDLED_IN_APPS_ERROR error, not as an empty
        // campaign list.
        if (inAppData == null) {
            result.error("SELF_HANDLED_IN_APPS_ERROR", "Error occurred", null)
            return
        }
        val jsonObject = JSONObject()
        val responseArr = JSONArray()
        jsonObject.put("accountMeta", AppUtils.accountMetaToJson(inAppData.accountMeta))
        for (requestHolder in inAppData.campaigns) {
            responseArr.put(InAppUtils.buildInAppPayload(requestHolder.accountMeta as AccountMeta, requestHolder))
        }
        jsonObject.put("campaigns", responseArr)
        result.success(JSONObjectInstrumentation.toString(jsonObject))
    }

    /**
     * Replies with a JSON string shaped as accountMeta plus data holding isUserDeletionSuccess.
     */
    fun sendAccountDeletion(accountDeletionData: AccountDeletionData) {
        val dataObj = JSONObject()
        dataObj.put("isUserDeletionSuccess", accountDeletionData.isSuccess)
        val jsonObject = JSONObject()
        val accountMetaObj = AppUtils.accountMetaToJson(accountDeletionData.accountMeta)
        jsonObject.put("accountMeta", accountMetaObj)
        jsonObject.put("data", dataObj)
        result.success(JSONObjectInstrumentation.toString(jsonObject))
    }

    override fun onComplete(task: Task<Any>) {
        FlutterFirebaseCrashlyticsPlugin.c(result, task)
    }

    override fun onSuccess(it: Any) {
        FlutterHmsOpenDevice.a(result, it as OdidResult)
    }
}
