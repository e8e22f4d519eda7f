/*
 * Provides stateless helpers for attribute work. They sort values into attribute and data types
 * and decide whether data tracking is allowed. They also write events to the local repository and
 * read user identifiers and sync intervals from SDK instances. Every storage access goes through
 * StorageHelper.getRepository for the given context and instance. Apart from logging a failed
 * reflective array check, the type helpers have no side effects.
 */
package analytics.core

import android.content.Context
import android.location.Location
import app.model.GeoLocation
import app.sdk.core.StorageHelper
import app.tasks2.SdkUtils
import entity.DataPointEntity
import attributes.AttributeLevel
import core.factory.InstanceComponentFactory
import network.model.UserIdentifiers
import core.logs.TrackEventLogMessage
import core.model.DataType as AttributeDataType
import core.model.AttributeType
import core.model.Event
import core.model.SdkInstance
import core.model.UserAttribute
import core.state.SdkStatus
import logging.Logger2
import core.time.TimeUtils as IsoDateUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlin.math.max

object AttributeUtils {
    /**
     * Date becomes TIMESTAMP and GeoLocation or Location becomes LOCATION. Everything else becomes
     * GENERAL, including a String that holds a date.
     */
    fun getAttributeType(attribute: Any): AttributeType {
        return when (attribute) {
            is Date -> AttributeType.TIMESTAMP
            is GeoLocation, is Location -> AttributeType.LOCATION
            else -> AttributeType.GENERAL
        }
    }
    /**
     * The order of the branches decides the result. A String is ISO_STRING only when IsoDateUtils
     * accepts it, and arrays are tried last. Anything that matches no branch, such as a Short or a
     * Date, falls back to STRING.
     */
    fun getDataType(value: Any): AttributeDataType {
        return when {
            value is Int -> AttributeDataType.INTEGER
            value is Double -> AttributeDataType.DOUBLE
            value is Long -> AttributeDataType.LONG
            value is Boolean -> AttributeDataType.BOOLEAN
            value is Float -> AttributeDataType.FLOAT
            value is JSONArray -> AttributeDataType.JSON_ARRAY
            value is JSONObject -> AttributeDataType.JSON_OBJECT
            value is String -> {
                if (IsoDateUtils.isIsoDate(value)) AttributeDataType.ISO_STRING else AttributeDataType.STRING
            }
            isArrayValue(value) -> AttributeDataType.ARRAY
            else -> AttributeDataType.STRING
        }
    }
    fun getMaxSyncInterval(sdkInstances: MutableMap<String, SdkInstance>): Long {
        // LongRef starts at 0, so an empty map gives 0. SyncIntervalMessage gets the same ref and
        // reads its final element.
        val syncInterval = Ref.LongRef()
        sdkInstances.values.forEach {
            // Example: instances with (init 900, remote 3600) and (init 1800, remote 600) give
            // max(0,3600)=3600 and then max(3600,1800)=3600.
            syncInterval.element = max(
                syncInterval.element,
                max(it.initConfig.dataSync.periodicSyncInterval, it.remoteConfig.dataTrackingConfig.periodicSyncInterval)
            )
        }
        Logger2.print(message = SyncIntervalMessage(syncInterval, 0))
        return syncInterval.element
    }
    fun buildInstanceInfo(context: Context, sdkInstance: SdkInstance): UserIdentifiers {
        // Combines the user id, current attributes and previous attributes from the instance
        // preferences, looking up the repository once for each field.
        return UserIdentifiers(StorageHelper.getRepository(context, sdkInstance).localRepository.preferences.getUserId(), StorageHelper.getRepository(context, sdkInstance).localRepository.preferences.getAttributes(), StorageHelper.getRepository(context, sdkInstance).localRepository.preferences.getPreviousAttributes())
    }
    fun isArrayValue(attributeValue: Any): Boolean {
        return isPrimitiveArray(attributeValue) || isObjectArray(attributeValue)
    }
    fun isPrimitiveArray(attributeValue: Any): Boolean {
        // Only Int, Short, Double, Float and Long primitive arrays count; BooleanArray, ByteArray
        // and CharArray do not.
        return (attributeValue is IntArray || attributeValue is ShortArray || attributeValue is DoubleArray
                || attributeValue is FloatArray || attributeValue is LongArray)
    }
    private fun isObjectArray(attributeValue: Any): Boolean {
        if (attributeValue !is Array<*>) {
            return false
        }
        // The component type is matched with isAssignableFrom, so Array<String> or Array<Int>
        // counts. Array<Any> does not count, because String is not assignable from Object.
        val arrayType = attributeValue::class.java.componentType
        // Each check runs inside runCatching. A thrown error is logged and counts as false, so the
        // next type is still tried.
        if ((runCatching { String::class.java.isAssignableFrom(arrayType) }.getOrElse { logArrayTypeError(it) })) {
            return true
        }
        if ((runCatching { Int::class.javaObjectType.isAssignableFrom(arrayType) }.getOrElse { logArrayTypeError(it) })) {
            return true
        }
        if ((runCatching { Float::class.javaObjectType.isAssignableFrom(arrayType) }.getOrElse { logArrayTypeError(it) })) {
            return true
        }
        if ((runCatching { Short::class.javaObjectType.isAssignableFrom(arrayType) }.getOrElse { logArrayTypeError(it) })) {
            return true
        }
        if ((runCatching { Long::class.javaObjectType.isAssignableFrom(arrayType) }.getOrElse { logArrayTypeError(it) })) {
            return true
        }
        if ((runCatching { Double::class.javaObjectType.isAssignableFrom(arrayType) }.getOrElse { logArrayTypeError(it) })) {
            return true
        }
        return (runCatching { JSONObject::class.java.isAssignableFrom(arrayType) }.getOrElse { logArrayTypeError(it) })
    }
    /**
     * Always returns false, so it can serve as the getOrElse fallback for each array-type check.
     */
    private fun logArrayTypeError(throwable: Throwable): Boolean {
        Logger2.print(1, throwable, message = ArrayOfLogMessage.INSTANCE)
        return false
    }
    fun isDataTrackingAllowed(context: Context, sdkInstance: SdkInstance): Boolean {
        val repository = StorageHelper.getRepository(context, sdkInstance)
        // Both conditions must hold: SdkUtils reports the SDK enabled, and the stored tracking
        // status is not opted out.
        return SdkUtils.isSdkEnabled(sdkInstance) && !repository.localRepository.privacyStore.getDataTrackingStatus().isOptedOut
    }
    fun isPortfolioAttribute(attribute: UserAttribute): Boolean {
        return attribute.level == AttributeLevel.PORTFOLIO
    }
    fun trackEvent(context: Context, event: Event, sdkInstance: SdkInstance) {
        // An event for an instance that is not initialised is dropped after a log, not queued.
        if (!SdkUtils.isSdkInitialised(sdkInstance)) {
            sdkInstance.logger.log(message = TrackEventLogMessage(12))
            return
        }
        // The SdkStatus comes from the component cache keyed by instance id, and
        // InstanceComponentFactory creates it when it is missing.
        val sdkStatus = StorageHelper.componentCache.getOrCreate(
            sdkInstance.instanceMeta.instanceId,
            InstanceComponentFactory(sdkInstance, 4)
        ) as SdkStatus
        if (sdkStatus.isDisabled) {
            sdkInstance.logger.log(message = TrackEventLogMessage(13))
            return
        }
        // The event is stored as a DataPointEntity with id -1L, its own time and its data point.
        StorageHelper.getRepository(context, sdkInstance).addEvent(DataPointEntity(-1L, event.time, event.dataPoint))
    }
}
