package app.tracking

import android.content.Context
import analytics.core.AttributeUtils
import core.time.TimeUtils as ContextUtils
import core.time.TimeUtils as DateUtils
import app.jobs.Job
import logging.Logger2
import app.sdk.core.InstanceRegistry
import app.sdk.core.StorageHelper
import attributes.AttributeLevel
import core.model.SdkInstance
import core.model.UserAttribute

/**
 * This class is responsible for tracking user attributes.
 */
public object UserAttributes {

    /**
     * Persist unique id on device.
     *
     * @param context application context
     * @param uniqueId unique id
     * @param appId unique id of the app for which SDK is being initialized
     */
    public fun setUniqueId(context: Context, uniqueId: String, appId: String) {
        // If no instance is registered for appId, the call does nothing.
        InstanceRegistry.getInstance(appId)?.apply {
            val controller = StorageHelper.getController(this)
            val userAttribute = UserAttribute(
                "USER_ATTRIBUTE_UNIQUE_ID", uniqueId, AttributeUtils.getAttributeType(uniqueId)
            )
            try {
                val handler = controller.handler
                // The try covers only submitting the job. Errors inside the job happen later and
                // are not caught here.
                handler.sdkInstance.taskHandler.submit(Job("SET_UNIQUE_ID", false) { handler.setUniqueId(context, userAttribute) })
            } catch (throwable: Throwable) {
                controller.sdkInstance.logger.log(1, throwable) { "setUniqueId() : " }
            }
        }
    }

    /**
     * Persist Aliased id on device.
     *
     * @param context application context
     * @param alias unique alias id
     * @param appId unique id of the app for which SDK is being initialized
     */
    public fun setAlias(context: Context, alias: String, appId: String) {
        // If no instance is registered for appId, the alias is dropped.
        InstanceRegistry.getInstance(appId)?.apply {
            val controller = StorageHelper.getController(this)
            val userAttribute = UserAttribute(
                "USER_ATTRIBUTE_UNIQUE_ID", alias, AttributeUtils.getAttributeType(alias)
            )
            try {
                val handler = controller.handler
                // The alias is wrapped in the same attribute name that setUniqueId uses.
                handler.sdkInstance.taskHandler.submit(Job("SET_ALIAS", false) { handler.setAlias(context, userAttribute) })
            } catch (throwable: Throwable) {
                controller.sdkInstance.logger.log(1, throwable) { "setAlias() : " }
            }
        }
    }

    /**
     *
     * Tracks a custom user attribute.
     *
     * @param context application context
     * @param attributeName unique key of the attribute
     * @param attributeValue The value associated with the attribute key.
     * @param appId unique id of the app for which SDK is being initialized
     * @param attributeLevel level of the attribute
     */
    public fun setUserAttribute(context: Context, attributeName: String, attributeValue: Any, appId: String?, attributeLevel: AttributeLevel) {
        (InstanceRegistry.getInstanceOrDefault(appId) ?: return).apply {
            // When no instance is found, the function returns above and nothing is tracked.
            try {
                trackAttribute(context, UserAttribute(attributeName, attributeValue, AttributeUtils.getAttributeType(attributeValue), attributeLevel), this)
            } catch (throwable: Throwable) {
                logger.log(1, throwable) { "setUserAttribute() : " }
            }
        }
    }

    /**
     *
     * Tracks a project level user attribute.
     *
     * @param context application context
     * @param attributeName unique key of the attribute
     * @param attributeValue The value associated with the attribute key.
     * @param appId unique id of the app for which SDK is being initialized
     */
    public fun setProjectAttribute(context: Context, attributeName: String, attributeValue: Any, appId: String?) {
        // This is the same as setUserAttribute with the level fixed to PROJECT.
        setUserAttribute(context, attributeName, attributeValue, appId, AttributeLevel.PROJECT)
    }

    /**
     *
     * Tracks a project level attribute given as a date string; blank values and values
     * that are not a date are ignored.
     *
     * @param context application context
     * @param attributeName unique key of the attribute
     * @param attributeValue The value associated with the attribute key.
     * @param appId unique id of the app for which SDK is being initialized
     */
    public fun setProjectStringAttribute(context: Context, attributeName: String, attributeValue: String, appId: String?) {
        try {
            // Blank strings fail before the date check. Values that are not ISO dates are dropped
            // without a log entry.
            if (attributeValue.isNotBlank() && ContextUtils.isIsoDate(attributeValue)) {
                setUserAttribute(context, attributeName, DateUtils.parseIsoDate(attributeValue), appId, AttributeLevel.PROJECT)
            }
        } catch (throwable: Throwable) {
            // No instance is resolved here, so Logger2 is used instead of an instance logger.
            Logger2.print(1, throwable) { "setProjectStringAttribute() : " }
        }
    }

    /**
     * Track User attribute.
     *
     * @param context application context
     * @param userAttribute UserAttribute to track
     * @param sdkInstance SDK instance
     */
    internal fun trackAttribute(context: Context, userAttribute: UserAttribute, sdkInstance: SdkInstance) {
        val controller = StorageHelper.getController(sdkInstance)
        try {
            val handler = controller.handler
            // Only the submission can fail here. The attribute is tracked later, on the task
            // handler.
            handler.sdkInstance.taskHandler.submit(Job("TRACK_ATTRIBUTE", false) { handler.trackCustomAttribute(context, userAttribute) })
        } catch (throwable: Throwable) {
            controller.sdkInstance.logger.log(1, throwable) { "trackAttribute() : " }
        }
    }
}
