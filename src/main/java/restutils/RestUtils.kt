package restutils

import android.content.Context
import android.net.Uri
import api.response.RequestBuilder
import api.response.RequestMethod
import app.functions.ContextUtils
import camera.impl.BaseRequest
import core.model.SdkInstance
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import storage2.StorageProvider
import useridentity.UserIdentityStore

/**
 * The parts every SDK request starts from: the base request, the base URL of the SDK
 * configuration and a request builder on it.
 */
internal object RestUtils {

    /**
     * A new request id; the connection is kept open after the request.
     */
    fun getBaseRequest(context: Context, sdkInstance: SdkInstance): BaseRequest =
        BaseRequest(ContextUtils.newRequestId(), false)

    /**
     * The device and app attributes every request carries as query_params.
     */
    fun getDefaultQueryParams(context: Context, sdkInstance: SdkInstance): JsonObject = buildJsonObject {
        put("os", "ANDROID")
        put("app_id", sdkInstance.initConfig.appId)
        put("sdk_ver", ContextUtils.sdkVersionCode().toString())
        put("app_ver", StorageProvider.getOrCreateCache(context).appVersion.toString())
        put("device_type", ContextUtils.getDeviceType(context).name)
        put("device_unique_id", UserIdentityStore.getInstance(context, sdkInstance).getDeviceUniqueId())
    }

    /**
     * A builder on the custom base domain set in the network config; a domain without a scheme
     * gets https. Throws when no base domain is set.
     */
    fun getBaseUriBuilder(sdkInstance: SdkInstance): Uri.Builder {
        var baseUrl = sdkInstance.initConfig.networkRequestConfig.domainConfig.customBaseDomain
        if (baseUrl.isEmpty()) {
            throw IllegalStateException("No base URL configured.")
        }
        if (!baseUrl.contains("://")) {
            baseUrl = "https://$baseUrl"
        }
        return Uri.parse(baseUrl).buildUpon()
    }

    /**
     * A builder for [uri] carrying the request id of [baseRequest] as a header.
     */
    fun getBaseRequestBuilder(
        uri: Uri,
        requestType: RequestMethod,
        sdkInstance: SdkInstance,
        baseRequest: BaseRequest,
        shouldAuthenticate: Boolean
    ): RequestBuilder {
        val requestBuilder = RequestBuilder(uri, requestType)
        baseRequest.requestId?.let { requestBuilder.addHeader("MOE-REQUEST-ID", it) }
        requestBuilder.shouldCloseConnection = baseRequest.shouldCloseConnection
        requestBuilder.shouldAuthenticate = shouldAuthenticate
        return requestBuilder
    }
}
