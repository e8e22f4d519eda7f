package app.runner

import android.content.Context
import camera.impl.BaseRequest
import core.model.SdkInstance
import restutils.RestUtils

/** What every request of an instance carries. */
internal object RequestUtils {

    fun requestMeta(context: Context, sdkInstance: SdkInstance): BaseRequest = RestUtils.getBaseRequest(context, sdkInstance)
}
