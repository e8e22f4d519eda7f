/*
 * Gates each attribute through the data-tracking check, a blank-name check and a compare against
 * the repository's cached value, then tracks the attribute event and writes the cache entry, in
 * that order. Any throwable inside addAttribute is caught and logged, so callers never see a
 * failure. The inner unique id handler shares the manager's sdkInstance for its logger, sync and
 * tracker.
 */
package core.attributes

import analytics.core.AttributeUtils
import android.content.Context
import app.cards2.CardSyncManager
import app.files.FileUtils
import app.inapp.LogMessageProvider
import app.sdk.core.StorageHelper
import core.model.SdkInstance
import core.model.UserAttribute
import core.reporting.ReportsManager
import core.reporting.SyncTrigger
import entity.AttributeEntity

/**
 * Tracks the user attributes of one SDK instance: each is sent as a user attribute event and kept
 * in the attribute cache, and a value already cached is not sent again.
 */
class AttributeManager(val sdkInstance: SdkInstance) {

    val uniqueIdChangeHandler = UniqueIdChangeHandler()

    fun addAttribute(context: Context, attribute: UserAttribute) {
        try {
            sdkInstance.logger.log(logData = { attribute }, message = AttributeManagerLogMessage(this, 8))
            if (!AttributeUtils.isDataTrackingAllowed(context, sdkInstance)) {
                sdkInstance.logger.log(2, message = AttributeManagerLogMessage(this, 11))
                return
            }
            if (attribute.name.isBlank()) {
                sdkInstance.logger.log(2, message = AttributeManagerLogMessage(this, 9))
                return
            }
            // The cache compare uses the string form of the value, so after tracking Int 5, a
            // later String "5" for the same name is skipped as already tracked.
            val value = attribute.value.toString()
            val repository = StorageHelper.getRepository(context, sdkInstance)
            if (repository.getAttributeByName(attribute.name)?.value == value) {
                sdkInstance.logger.log(message = AttributeManagerLogMessage(this, 10))
                return
            }
            // Tracking comes before the cache write: if tracking throws, the entity is not
            // written, so the same value is not treated as tracked on the next call.
            FileUtils.getTracker(sdkInstance).track(
                context, USER_ATTRIBUTE_EVENT, CardSyncManager(2).addAttribute(attribute.value, attribute.name)
            )
            // The entity keeps the string value, the current millis, the data type's name and the
            // attribute's level.
            repository.addOrUpdateAttribute(
                AttributeEntity(
                    attribute.name, value, System.currentTimeMillis(),
                    AttributeUtils.getDataType(attribute.value).toString(), attribute.level
                )
            )
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = AttributeManagerLogMessage(this, 12))
        }
    }

    /**
     * Inner class, so it uses the outer manager's sdkInstance.
     */
    inner class UniqueIdChangeHandler {

        /** The data tracked for the existing id is sent before the new id is tracked. */
        fun onUniqueIdChanged(context: Context, existingId: String, newId: String) {
            sdkInstance.logger.log(message = LogMessageProvider(this, existingId, newId, 17))
            ReportsManager.syncData(context, sdkInstance, SyncTrigger.SET_USER_ATTRIBUTE_UNIQUE_ID)
            FileUtils.getTracker(sdkInstance).track(
                context, USER_ATTRIBUTE_EVENT, CardSyncManager(2).addAttribute(newId, UNIQUE_ID)
            )
        }
    }

    private companion object {
        const val USER_ATTRIBUTE_EVENT = "EVENT_ACTION_USER_ATTRIBUTE"
        const val UNIQUE_ID = "USER_ATTRIBUTE_UNIQUE_ID"
    }
}
