/*
 * UserDeletionHandler carries out user deletion for one SdkInstance. clearAllData wipes local
 * storage, the asset directory, card data and the PushManager and PelroTroDataCleaner data.
 * deleteUser sends a POST to the customer delete endpoint and turns the reply into a result
 * holding account meta and a success flag. scheduleUserDeletion first syncs reports, then notifies
 * observers that deletion has started, and then resets cards, push data, PelroTroDataCleaner data
 * and the session. The two cleanup methods catch and log every Throwable.
 */
package userdeletion

import android.content.Context
import api.response.ErrorResponse
import api.response.RequestMethod
import api.response.SuccessResponse
import app.functions.ContextUtils
import app.logging.JsonUtils
import app.functions.LogMessageSupplier
import app.pelrotro.PelroTroDataCleaner
import app.sdk.core.GeneralLogMessage
import app.sdk.core.StorageHelper
import app.tasks2.SdkUtils
import app.userstate.UserEvent
import app.userstate.UserStateData
import storage.AssetStore
import datamap.CardBuilder
import cards.CardHandlerProvider
import restclient.RestClient
import com.moengage.core.internal.push.PushManager
import networkexception.NetworkRequestException
import util.StringUtils
import core.model.SdkInstance
import core.reporting.ReportsManager
import core.reporting.SyncTrigger
import exceptions.SdkDisabledException
import java.io.File
import kotlinx.serialization.json.JsonObject
import deletion.AccountDeletionData as DeleteUserResult
import restutils.RestUtils
import network.model.DeleteUserPayload
import network.model.DeleteUserResponse
import network.model.PayloadRequest
import org.json.JSONException
import org.json.JSONObject
import provider.NotifierProvider
import core.time.TimeUtils
import useridentity.UserIdentityStore

internal class UserDeletionHandler(
  public val sdkInstance: SdkInstance
) {
  @JvmField
  public var enabled: Boolean = false

  /**
   * Logs the new value before storing it. Writing the public enabled field directly skips this
   * log.
   */
  public fun setEnabled(isEnabled: Boolean) {
    sdkInstance.logger.log(message = BooleanLogMessages(0, isEnabled))
    this.enabled = isEnabled
  }

  /**
   * The steps run in order inside one try block. If any step throws, the later steps are skipped,
   * for example the asset directory stays when clearStorage fails. The error is only logged, never
   * rethrown.
   */
  public fun clearAllData(context: Context) {
    val instance = sdkInstance
    try {
      instance.logger.log(message = UserDeletionLogger(this, 1))
      StorageHelper.getRepository(context, instance).clearStorage()
      val assetStore = AssetStore(context, instance)
      val directory = File(assetStore.basePath)
      if (directory.exists() && directory.isDirectory) {
        AssetStore.deleteDirectory(directory)
      }
      val cardHandler = CardHandlerProvider.getHandler()
      cardHandler?.clearData(context, instance)
      PushManager.a(context, instance)
      PelroTroDataCleaner.clearData(context, instance)
    } catch (e: Throwable) {
      instance.logger.log(logLevel = 1, throwable = e, message = UserDeletionLogger(this, 2))
    }
  }

  @Throws(NetworkRequestException::class, SdkDisabledException::class, JSONException::class)
  public fun deleteUser(context: Context): DeleteUserResult {
    val instance = sdkInstance
    instance.logger.log(message = UserDeletionLogger(this, 3))
    val repository = StorageHelper.getRepository(context, instance)
    val repositoryInstance = repository.sdkInstance
    // Both checks use the repository's SdkInstance. If either is disabled, the method throws
    // before any identifiers are read or any request is built.
    if(!SdkUtils.isSdkEnabled(repositoryInstance) || !SdkUtils.isAccountEnabled(repositoryInstance)) {
      throw SdkDisabledException("Account/SDK disabled.")
    }
    val identityStore = UserIdentityStore.getInstance(context, repositoryInstance)
    val deviceIdentifier = identityStore.getDeviceUniqueId()
    val currentTime = TimeUtils.currentTimeMillis()
    val baseRequest = RestUtils.getBaseRequest(context, repositoryInstance)
    val uniqueId = identityStore.getUserUniqueId()
    val attributes = RestUtils.getDefaultQueryParams(context, repositoryInstance)
    val payload = DeleteUserPayload(uniqueId, attributes)
    // The request id is a hash of the device id, the current time in milliseconds and the app id.
    // Two calls made in different milliseconds therefore get different ids.
    val requestId = ContextUtils.hashString(StringUtils.newPairBuilder(deviceIdentifier, currentTime).append(repositoryInstance.initConfig.appId).toString())
    val request = PayloadRequest(baseRequest, payload, requestId)
    val apiInstance = repositoryInstance
    // Any Throwable while building or executing the request becomes ErrorResponse(-100, ""). A
    // local failure therefore returns a failed result instead of throwing.
    val response: Any = try {
      val uri = RestUtils.getBaseUriBuilder(apiInstance).appendEncodedPath("v1/sdk/customer/delete").build()
      val requestBuilder = RestUtils.getBaseRequestBuilder(uri, RequestMethod.POST, apiInstance,
          request, false)
      requestBuilder.addHeader("MOE-REQUEST-ID", request.requestId as String)
      val requestPayload = request.payload as DeleteUserPayload
      val json = JsonUtils.instance
      val body = json.encodeToJsonElement(DeleteUserPayload.serializer(), requestPayload)
      requestBuilder.addBody(body as JsonObject)
      val networkRequest = requestBuilder.build()
      RestClient(networkRequest, apiInstance).execute()
    } catch (e: Throwable) {
      apiInstance.logger.log(logLevel = 1, throwable = e) { "Core_ApiManager deleteUser() : " }
      ErrorResponse(-100, "")
    }
    // On success the message comes from the response body's "message" key, which optString gives
    // as an empty string when it is missing, and the status is set to 200. Parsing the body as
    // JSON happens outside the try, so malformed data throws JSONException to the caller.
    val result = when (response) {
      is SuccessResponse -> DeleteUserResponse(true, JSONObject(response.data).optString("message"), 200)
      is ErrorResponse -> DeleteUserResponse(false, response.errorMessage, response.statusCode)
      else -> throw NoWhenBranchMatchedException()
    }
    repositoryInstance.logger.log(message = LogMessageSupplier(result, 29))
    // Only the success flag reaches the caller. The message and status code are only logged.
    return DeleteUserResult(ContextUtils.getAccountMeta(repositoryInstance), result.isSuccess)
  }

  /**
   * Unlike clearAllData, this clears the session rather than the whole repository, and it syncs
   * card data before resetting it. A failure in any step skips the later steps and is only logged.
   */
  public fun scheduleUserDeletion(context: Context) {
    val instance = sdkInstance
    try {
      instance.logger.log(message = UserDeletionLogger(this, 7))
      ReportsManager.syncData(context, instance, SyncTrigger.DELETE_USER, false)
      instance.logger.log(message = GeneralLogMessage(5))
      val notifier = NotifierProvider.getNotifier(instance)
      notifier.sdkInstance.logger.log { "${notifier.tag} onUserDeletionStarted() : " }
      notifier.notifyObservers(UserStateData(UserEvent.USER_DELETION_STARTED, false, CardBuilder()))
      val cardHandler = CardHandlerProvider.getHandler()
      cardHandler?.syncAndResetData(context, instance)
      PushManager.a(context, instance)
      PelroTroDataCleaner.clearData(context, instance)
      StorageHelper.getRepository(context, instance).clearSession()
    } catch (e: Throwable) {
      instance.logger.log(logLevel = 1, throwable = e, message = UserDeletionLogger(this, 8))
    }
  }
}
