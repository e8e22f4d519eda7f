package app.wrapper

import android.content.Context
import analytics.core.AttributeTask
import app.sdk.core.DeviceAttributeHandler
import core.attributes.AttributeManager
import core.model.SdkInstance
import core.model.UserAttribute

/**
 * Holds the user attribute handlers of one SDK instance; each call runs its attribute task on the
 * caller's thread, which is the instance's task handler.
 */
class SdkHolder(val sdkInstance: SdkInstance) {

    val attributeManager: Lazy<AttributeManager> = lazy { AttributeManager(sdkInstance) }

    val deviceAttributeHandler = DeviceAttributeHandler(sdkInstance)

    fun setUniqueId(context: Context, attribute: UserAttribute) {
        AttributeTask(this, context, attribute, 1).run()
    }

    fun setAlias(context: Context, attribute: UserAttribute) {
        AttributeTask(this, context, attribute, 0).run()
    }

    fun trackCustomAttribute(context: Context, attribute: UserAttribute) {
        AttributeTask(this, context, attribute, 2).run()
    }
}
