// Stand-in for the push base module's inbox writer (the module is not in the app): adds a received push to the inbox when asked to.
package app.model

import android.content.Context
import core.model.SdkInstance
import push.model.NotificationData

object PushPayloadProcessor {
    @JvmStatic
    fun process(context: Context, sdkInstance: SdkInstance, notificationData: NotificationData) {}
}
