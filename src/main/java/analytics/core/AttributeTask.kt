/*
 * Runs one attribute operation as a Runnable, with taskType choosing the branch. Value 0 turns a
 * String, Int, Long or Double value into a string before adding it. Value 1 compares the new value
 * with the stored user id and handles a change. Value 2 adds the attribute as given, and any other
 * value tracks a device attribute. Each branch gets its manager or handler from the holder and
 * logs through that component's sdkInstance logger. Branches 1 and the device branch check data
 * tracking first and catch every Throwable so a failure is only logged, while branches 0 and 2
 * catch nothing.
 */
package analytics.core

import android.content.Context
import device.DeviceAttribute
import app.sdk.core.StorageHelper as RepositoryProvider
import app.sdk.core.DeviceAttributeHandler
import app.sdk.core.StorageHelper
import app.wrapper.SdkHolder
import core.attributes.AttributeEntityLogMessage
import core.attributes.AttributeManagerLogMessage
import entity.AttributeEntity
import app.widgets.DeferredLogMessage as AttributeHandlerLogMessage
import core.model.AttributeType
import core.model.Event
import core.model.UserAttribute
import core.payload.UserAttributePayload
import app.functions.PlatformFactory as CoreHelper
import device.attributes.DeviceAttributeLogMessage
import org.json.JSONObject

/**
 * taskType is fixed at construction, so every call to run on one instance takes the same branch
 * with the same context and attribute.
 */
class AttributeTask(
    private val holder: SdkHolder, private val context: Context,
    private val attribute: UserAttribute, private val taskType: Int
) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                val attributeManager = holder.attributeManager.value
                val sdkInstance = attributeManager.sdkInstance
                sdkInstance.logger.log(
                    4,
                    logData = UserAttributePayload(attribute, 1),
                    message = AttributeManagerLogMessage(attributeManager, 5)
                )
                val value = attribute.value
                // Only String, Int, Long and Double pass this check; a Boolean, Float, Date or
                // array is logged at level 2 and nothing is added.
                if (value !is String && value !is Int && value !is Long && value !is Double) {
                    sdkInstance.logger.log(2, message = AttributeManagerLogMessage(attributeManager, 13))
                } else {
                    // The data class copy keeps every other field and replaces only value with its
                    // string form, so 3.5 reaches the manager as "3.5".
                    attributeManager.addAttribute(context, attribute.copy(value = attribute.value.toString()))
                }
            }
            1 -> {
                val attributeManager = holder.attributeManager.value
                val sdkInstance = attributeManager.sdkInstance
                try {
                    sdkInstance.logger.log(
                        4,
                        logData = UserAttributePayload(attribute, 2),
                        message = AttributeManagerLogMessage(attributeManager, 2)
                    )
                    // When the SDK is disabled or the user opted out, nothing is compared or
                    // written and only a level-2 log remains.
                    if (!AttributeUtils.isDataTrackingAllowed(context, sdkInstance)) {
                        sdkInstance.logger.log(2, message = AttributeManagerLogMessage(attributeManager, 3))
                    } else {
                        val value = attribute.value
                        if (value !is String && value !is Int && value !is Long && value !is Double) {
                            sdkInstance.logger.log(2, message = AttributeManagerLogMessage(attributeManager, 4))
                        } else {
                            // The string form is what gets compared and stored, so Int 1001 and
                            // String "1001" count as the same id.
                            val newValue = value.toString()
                            // The entity stores the current wall-clock time and the data type of
                            // the original value, so Long 7 is recorded as LONG while its stored
                            // value is "7".
                            val attributeEntity = AttributeEntity(
                                attribute.name, newValue, System.currentTimeMillis(),
                                AttributeUtils.getDataType(value).toString(), attribute.level
                            )
                            val repository = StorageHelper.getRepository(context, sdkInstance)
                            val storedValue = repository.localRepository.preferences.getUserId()
                            // With no stored user id yet, the attribute goes to the manager with
                            // its value unconverted and the change handler is not called.
                            if (storedValue == null) {
                                attributeManager.addAttribute(context, attribute)
                            } else if (storedValue == newValue) {
                                sdkInstance.logger.log(2, message = AttributeManagerLogMessage(attributeManager, 6))
                            } else if (!CoreHelper(0).isValidUniqueId(
                                    newValue,
                                    sdkInstance.remoteConfig.dataTrackingConfig.blockedUniqueIdRegex
                                )
                            ) {
                                // A new id that isValidUniqueId rejects against the remote
                                // blocked-id regex is logged together with the built entity and is
                                // not stored.
                                sdkInstance.logger.log(
                                    2,
                                    message = AttributeEntityLogMessage(attributeManager, attributeEntity, 1)
                                )
                            } else {
                                // The handler gets the old and new ids before addOrUpdateAttribute
                                // writes the new entity.
                                attributeManager.uniqueIdChangeHandler.onUniqueIdChanged(context, storedValue, newValue)
                                repository.addOrUpdateAttribute(attributeEntity)
                            }
                        }
                    }
                } catch (t: Throwable) {
                    // Any Throwable from storage, validation or the handler ends the task with a
                    // level-1 log that carries the throwable.
                    sdkInstance.logger.log(1, t, message = AttributeManagerLogMessage(attributeManager, 7))
                }
            }
            2 -> {
                // Adds the attribute with no type check, no tracking check and no string
                // conversion.
                holder.attributeManager.value.addAttribute(context, attribute)
            }
            else -> {
                val deviceAttributeHandler = holder.deviceAttributeHandler
                val sdkInstance = deviceAttributeHandler.sdkInstance
                try {
                    sdkInstance.logger.log(message = AttributeHandlerLogMessage(21, deviceAttributeHandler, attribute))
                    if (!AttributeUtils.isDataTrackingAllowed(context, sdkInstance)) {
                        return
                    }
                    val name = attribute.name
                    val value = attribute.value
                    // Returns without a log for attributes that are not DEVICE and for values that
                    // DeviceAttributeHandler.isSupportedValue rejects.
                    if (attribute.attributeType != AttributeType.DEVICE || !DeviceAttributeHandler.isSupportedValue(value)) {
                        return
                    }
                    val stringValue = value.toString()
                    val trackedAttribute = DeviceAttribute(name, stringValue, 1)
                    val savedAttribute = StorageHelper.getRepository(context, sdkInstance).getDeviceAttributeByName(name)
                    // Track only when the device attribute is new or its value changed
                    if (savedAttribute == null || name != savedAttribute.name || stringValue != savedAttribute.value) {
                        sdkInstance.logger.log(message = DeviceAttributeLogMessage(deviceAttributeHandler, 1))
                        val attributes = JSONObject()
                        // The event JSON keeps the typed value while storage keeps the string, so
                        // name "x" with value 5 gives {"x":5} in the event and "5" in the saved
                        // attribute.
                        attributes.put(name, value)
                        // trackEvent returns quietly when the instance is not initialised or is
                        // disabled, and the device attribute below is still saved in that case.
                        AttributeUtils.trackEvent(
                            context,
                            Event("EVENT_ACTION_DEVICE_ATTRIBUTE", attributes),
                            sdkInstance
                        )
                        // RepositoryProvider is an import alias of StorageHelper, so this is the
                        // same repository lookup that read the saved attribute.
                        RepositoryProvider.getRepository(context, deviceAttributeHandler.sdkInstance)
                            .addOrUpdateDeviceAttribute(trackedAttribute)
                        return
                    }
                    // Reached only when a saved attribute exists with the same name and string
                    // value, so no event is sent.
                    sdkInstance.logger.log(message = DeviceAttributeLogMessage(deviceAttributeHandler, 0))
                } catch (t: Throwable) {
                    sdkInstance.logger.log(1, t, message = DeviceAttributeLogMessage(deviceAttributeHandler, 2))
                }
            }
        }
    }
}
