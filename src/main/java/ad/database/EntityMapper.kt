/*
 * Converts the SDK's stored entities to and from SQLite rows. The ...ToContentValues methods build
 * ContentValues keyed by column name for inserts and updates. The cursorTo... methods read the
 * cursor's current row by fixed column index back into an entity. Most text fields are passed
 * through StorageEncryption.encrypt on write and StorageEncryption.decrypt on read, using the
 * shared context and sdkInstance, so a row must be read by the partner of the method that wrote
 * it. Only cursorToJsonObject, cursorToCampaignList and cursorToStringSet move the cursor; the
 * other readers expect it already placed on a row, and the companion methods use no instance
 * state.
 */
package ad.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import attributes.AttributeLevel
import campaign.CampaignCounters
import device.DeviceAttribute
import entity.AttributeEntity
import entity.CrashDataEntity
import entity.DataPointEntity
import entity.DeviceAttributeEntity
import entity.InboxEntity
import entity.RetryBatchEntity
import entity.SyncedCrashEntity
import ui.style.CampaignEntity
import ui.style.StatEntity
import json.JsonFormat
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import core.model.Event
import core.model.SdkInstance
import campaign.CampaignModule
import org.json.JSONObject
import security.StorageEncryption
import inapp.attributes.TestInAppBatch
import records.BatchEntity
import records.EventEntity
import storage.KeyValueEntity
import trigger.TriggerCampaign

// mapperType is accepted for every mapper variant and does not change the setup
internal class EntityMapper(val context: Context, val sdkInstance: SdkInstance, mapperType: Int) {

    /**
     * An id of -1 means the entity has no row id yet, so _id is left out of the values; any other
     * id is written as given. Only the value is encrypted, while key and timestamp are stored as
     * they are.
     */
    fun keyValueToContentValues(entity: KeyValueEntity): ContentValues = ContentValues().also {
        if (entity.id != -1L) {
            it.put("_id", entity.id)
        }
        it.put("key", entity.key)
        it.put("value", StorageEncryption.encrypt(context, entity.value, sdkInstance))
        it.put("timestamp", entity.timestamp)
    }

    /**
     * Moves to the first row and decodes column 0 as a JSON object with no decryption; a null
     * cursor, an empty cursor or a null column all give null. Text that is not valid JSON makes
     * decodeFromString throw instead of returning null.
     */
    fun cursorToJsonObject(cursor: Cursor?): JsonObject? {
        if (cursor != null && cursor.moveToFirst()) {
            val payloadAsString = cursor.getString(0)
            payloadAsString?.let {
                sdkInstance.logger.log {
                    "EntityMapper cursorToJsonObject(): $it"
                }
                return JsonFormat.default.decodeFromString<JsonObject>(payloadAsString)
            }
        }
        return null
    }

    /**
     * Expects _id, key, value and timestamp at indexes 0 to 3 and decrypts the value, which
     * reverses keyValueToContentValues.
     */
    fun cursorToKeyValueEntity(cursor: Cursor): KeyValueEntity = KeyValueEntity(
        id = cursor.getLong(0),
        key = cursor.getString(1),
        value = cursor.getString(2).let { value -> StorageEncryption.decrypt(context, value, sdkInstance) },
        timestamp = cursor.getLong(3)
    )

    /**
     * The payload is stored as the encrypted string form of the JsonObject; cursorToStatEntity
     * decrypts it and parses it back.
     */
    fun statEntityToContentValues(stat: StatEntity): ContentValues = ContentValues().also {
        if (stat.id != -1L) it.put("_id", stat.id)
        it.put("timestamp", stat.timestamp)
        it.put("request_id", stat.requestId)
        stat.payload.toString().let { payloadString ->
            it.put("payload", StorageEncryption.encrypt(context, payloadString, sdkInstance))
        }
        it.put("version", stat.version)
    }

    fun cursorToStatEntity(cursor: Cursor): StatEntity {
        val id: Long = cursor.getLong(0)
        val timestamp: Long = cursor.getLong(1)
        val requestId: String = cursor.getString(2)
        val payload: JsonObject = cursor.getString(3).let { payloadString ->
            Json.decodeFromString(JsonObject.serializer(), StorageEncryption.decrypt(context, payloadString, sdkInstance))
        }
        // A null version column reads as 1, so rows stored without a version come back as version
        // 1.
        val version: Int = if (cursor.isNull(4)) 1 else cursor.getInt(4)

        return StatEntity(id, timestamp, requestId, payload, version)
    }

    /**
     * Column 2 holds the encrypted event text that dataPointToContentValues writes under
     * "details".
     */
    fun cursorToDataPoint(cursor: Cursor): DataPointEntity = DataPointEntity(
        id = cursor.getLong(0),
        gTime = cursor.getLong(1),
        event = cursor.getString(2).let { event -> StorageEncryption.decrypt(context, event, sdkInstance) }
    )

    fun dataPointToContentValues(dataPoint: DataPointEntity): ContentValues = ContentValues().also {
        if (dataPoint.id != -1L) {
            it.put("_id", dataPoint.id)
        }
        it.put("gtime", dataPoint.gTime)
        it.put("details", StorageEncryption.encrypt(context, dataPoint.event, sdkInstance))
    }

    /**
     * Column 0 is skipped, so name and value are read from indexes 1 and 2.
     */
    fun cursorToDeviceAttribute(cursor: Cursor): DeviceAttribute = DeviceAttribute(
        name = cursor.getString(1),
        value = cursor.getString(2).let { value -> StorageEncryption.decrypt(context, value, sdkInstance) },
        lastObjectId = 1
    )

    /**
     * Uses the same name and value layout as cursorToDeviceAttribute, plus tracked time, datatype
     * and sync status at indexes 3 to 5, matching what deviceAttributeEntityToContentValues
     * writes.
     */
    fun cursorToDeviceAttributeEntity(cursor: Cursor): DeviceAttributeEntity = DeviceAttributeEntity(
        name = cursor.getString(1),
        value = cursor.getString(2).let { value -> StorageEncryption.decrypt(context, value, sdkInstance) },
        trackedTime = cursor.getLong(3),
        datatype = cursor.getString(4),
        syncStatus = cursor.getInt(5)
    )

    /**
     * Writes attribute_name and attribute_value, which differ from the name and value columns used
     * by deviceAttributeEntityToContentValues.
     */
    fun deviceAttributeToContentValues(deviceAttribute: DeviceAttribute): ContentValues =
        ContentValues().apply {
            put("attribute_name", deviceAttribute.name)
            put("attribute_value", StorageEncryption.encrypt(context, deviceAttribute.value, sdkInstance))
        }

    fun deviceAttributeEntityToContentValues(deviceAttributeEntity: DeviceAttributeEntity): ContentValues =
        ContentValues().also {
            it.put("name", deviceAttributeEntity.name)
            it.put("value", StorageEncryption.encrypt(context, deviceAttributeEntity.value, sdkInstance))
            it.put("tracked_time", deviceAttributeEntity.trackedTime)
            it.put("datatype", deviceAttributeEntity.datatype)
            it.put("sync_status", deviceAttributeEntity.syncStatus)
        }

    /**
     * Only msg is encrypted; the click flag, ttl, tag and campaign id are stored as they are.
     */
    fun inboxEntityToContentValues(inboxEntity: InboxEntity): ContentValues =
        ContentValues().also {
            if (inboxEntity.id != -1L) {
                it.put("_id", inboxEntity.id)
            }
            it.put("msg", StorageEncryption.encrypt(context, inboxEntity.msg, sdkInstance))
            it.put("gtime", inboxEntity.gtime)
            it.put("msgclicked", inboxEntity.msgClicked)
            it.put("msgttl", inboxEntity.msgTtl)
            it.put("msg_tag", inboxEntity.msgTag)
            it.put("campaign_id", inboxEntity.campaignId)
        }

    fun campaignEntityToContentValues(entity: CampaignEntity): ContentValues =
        ContentValues().also {
            if (entity.id != -1L) {
                it.put("_id", entity.id)
            }
            it.put("campaign_id", entity.campaignId)
            it.put("type", entity.type)
            it.put("status", entity.status)
            val campaignState = entity.state

            // The counters are stored as unencrypted JSON text with show_count, last_show_time and
            // is_clicked, the same shape that stateToContentValues writes, so
            // cursorToCampaignEntity reads rows from either writer.
            it.put("state", JSONObject().apply {
                put("show_count", campaignState.showCount).put("last_show_time", campaignState.lastShowTime).put("is_clicked", campaignState.isClicked)
            }.toString())
            it.put("priority", entity.priority)
            it.put("last_updated_time", entity.lastUpdatedTime)
            it.put("template_type", entity.templateType)
            it.put("deletion_time", entity.deletionTime)
            it.put("last_received_time", entity.lastReceivedTime)
            it.put("campaign_meta", StorageEncryption.encrypt(context, entity.campaignMeta, sdkInstance))
        }

    /**
     * Walks every row from the first; a null or empty cursor gives an empty list. The cursor is
     * left open.
     */
    fun cursorToCampaignList(cursor: Cursor?): List<CampaignEntity> =
        if (cursor != null && cursor.moveToFirst()) {
            mutableListOf<CampaignEntity>().also {
                do {
                    it.add(cursorToCampaignEntity(cursor))
                } while (cursor.moveToNext())
            }
        } else emptyList()

    /**
     * The indexes do not follow declaration order: the template type is read from 7, between last
     * updated time (6) and deletion time (8). A null template type becomes the empty string.
     */
    fun cursorToCampaignEntity(cursor: Cursor): CampaignEntity = CampaignEntity(
        id = cursor.getLong(0),
        campaignId = cursor.getString(1),
        type = cursor.getString(2),
        status = cursor.getString(3),
        templateType = cursor.getString(7) ?: "",
        state = cursor.getString(4).let { stateString ->
            JSONObject(stateString).run {
                // Missing keys default to 0, 0 and false, so a state of "{}" reads as show count
                // 0, last show time 0 and not clicked. The JSONObject constructor throws on
                // malformed text.
                CampaignCounters(
                    showCount = optLong("show_count", 0),
                    lastShowTime = optLong("last_show_time", 0),
                    isClicked = optBoolean("is_clicked", false)
                )
            }
        },
        priority = cursor.getLong(5),
        lastUpdatedTime = cursor.getLong(6),
        deletionTime = cursor.getLong(8),
        lastReceivedTime = cursor.getLong(9),
        campaignMeta = cursor.getString(10).let { meta -> StorageEncryption.decrypt(context, meta, sdkInstance) }
    )

    /**
     * The level is stored by its enum name and read back with AttributeLevel.valueOf, so renaming
     * a constant makes existing rows throw IllegalArgumentException on read.
     */
    fun attributeToContentValues(attribute: AttributeEntity): ContentValues = ContentValues().also {
        it.put("name", attribute.name)
        it.put("value", StorageEncryption.encrypt(context, attribute.value, sdkInstance))
        it.put("last_tracked_time", attribute.lastTrackedTime)
        it.put("datatype", attribute.datatype)
        it.put("attribute_level", attribute.attributeLevel.name)
    }

    /**
     * The _id column follows the same -1 rule as the other writers; only batch_data is encrypted.
     */
    fun retryBatchToContentValues(batchEntity: RetryBatchEntity): ContentValues = ContentValues().also {
        if (batchEntity.id != -1L) {
            it.put("_id", batchEntity.id)
        }
        it.put("batch_data", StorageEncryption.encrypt(context, batchEntity.batchData, sdkInstance))
        it.put("retry_count", batchEntity.retryCount)
        it.put("retry_reason", batchEntity.retryReason)
    }

    /**
     * Column 0 is skipped; the attribute fields start at index 1, and the value is decrypted.
     */
    fun cursorToAttributeEntity(cursor: Cursor): AttributeEntity = AttributeEntity(
        name = cursor.getString(1),
        value = cursor.getString(2).let { value -> StorageEncryption.decrypt(context, value, sdkInstance) },
        lastTrackedTime = cursor.getLong(3),
        datatype = cursor.getString(4),
        attributeLevel = AttributeLevel.valueOf(cursor.getString(5))
    )

    /**
     * A null retry_reason reads back as the text "[]".
     */
    fun cursorToRetryBatch(cursor: Cursor): RetryBatchEntity {
        return RetryBatchEntity(
            id = cursor.getLong(0),
            batchData = cursor.getString(1).let { batchData -> StorageEncryption.decrypt(context, batchData, sdkInstance) },
            retryCount = cursor.getInt(2),
            retryReason = cursor.getString(3) ?: "[]"
        )
    }

    /**
     * Column 1 is decrypted and then decoded as a TestInAppBatch; column 2 is read as a string for
     * timeStamp.
     */
    fun cursorToBatchEntity(cursor: Cursor): BatchEntity {
        sdkInstance.logger.log {
            "EntityMapper cursorToBatchEntity(): mapping cursor to batch entity"
        }
        return BatchEntity(
            bid = cursor.getLong(0),
            batch = cursor.getString(1).let { batchString ->
                JsonFormat.default.decodeFromString(TestInAppBatch.serializer(), StorageEncryption.decrypt(context, batchString, sdkInstance))
            },
            timeStamp = cursor.getString(2)
        )
    }

    /**
     * Unlike most writers, details is stored without encryption and _id is never written;
     * cursorToEventEntity reads details back unchanged.
     */
    fun eventEntityToContentValues(eventEntity: EventEntity): ContentValues = ContentValues().also {
        sdkInstance.logger.log {
            "EntityMapper eventEntityToContentValues(): $eventEntity"
        }
        it.put("gtime", eventEntity.gtime)
        it.put("details", eventEntity.details)
        it.put("campaign_id", eventEntity.campaignId)
    }

    fun cursorToEventEntity(cursor: Cursor): EventEntity {
        sdkInstance.logger.log {
            "EntityMapper cursorToEventEntity(): mapping cursor to event entity"
        }

        // Details is read from index 2 and campaign id from index 3, which is the reverse of the
        // argument order below.
        return EventEntity(
            id = cursor.getLong(0),
            gtime = cursor.getLong(1),
            campaignId = cursor.getString(3),
            details = cursor.getString(2)

        )
    }

    fun batchEntityToContentValues(batchEntity: BatchEntity): ContentValues =
        ContentValues().also {
            sdkInstance.logger.log {
                "EntityMapper batchEntityToContentValues(): $batchEntity"
            }
            // The batch is encoded to a JSON element and cast to JsonObject, so a serializer that
            // produced any other element would throw ClassCastException here.
            val batchJsonString = (JsonFormat.default.encodeToJsonElement(TestInAppBatch.serializer(), batchEntity.batch) as JsonObject).toString()
            it.put("batch_data", StorageEncryption.encrypt(context, batchJsonString, sdkInstance))
            it.put("bid", batchEntity.timeStamp)
        }

    /**
     * The module is stored by its enum name, and CampaignModule.valueOf throws on a name it does
     * not know.
     */
    fun cursorToCampaign(cursor: Cursor): TriggerCampaign = TriggerCampaign(
        campaignId = cursor.getString(1),
        module = CampaignModule.valueOf(cursor.getString(2)),
        campaignPath = cursor.getString(3).let { pathString ->
            JSONObject(StorageEncryption.decrypt(context, pathString, sdkInstance))
        },
        primaryEventTime = cursor.getLong(4),
        campaignExpiryTime = cursor.getLong(5),
        timeForSecondaryEvent = cursor.getLong(6),
        enrichedEvent = cursor.getString(7).let { eventString ->
                JSONObject(StorageEncryption.decrypt(context, eventString, sdkInstance)).run {
                    // When no enriched event exists, campaignToContentValues stores an empty
                    // object, which has no enrichedEventName, so enrichedEvent reads back as null.
                    // A missing attribute object becomes an empty JSONObject.
                    if(has("enrichedEventName")) {
                        Event(
                            name = getString("enrichedEventName"),
                            attributes = optJSONObject("enrichedEventAttribute") ?: JSONObject()
                        )
                    }else null
                }
        }
    )

    fun campaignToContentValues(campaignEntity: TriggerCampaign): ContentValues =
        ContentValues().also {
            it.put("campaign_id", campaignEntity.campaignId)
            it.put("module", campaignEntity.module.name)
            val campaignPath = campaignEntity.campaignPath.toString()
            it.put("trigger_campaign_path", StorageEncryption.encrypt(context, campaignPath, sdkInstance))
            it.put(
                "primary_event_time",
                campaignEntity.primaryEventTime
            )
            it.put(
                "campaign_expiry_time",
                campaignEntity.campaignExpiryTime
            )
            it.put(
                "time_for_secondary_event",
                campaignEntity.timeForSecondaryEvent
            )
            // With an enriched event, stores its name and a copy of its attributes parsed from
            // their string form. Without one, stores "{}", which the reader in cursorToCampaign
            // maps back to null. Both cases are encrypted.
            val lastPrimaryEvent = (campaignEntity.enrichedEvent?.let { enrichedEvent->
                JSONObject().put("enrichedEventName",enrichedEvent.name)
                    .put("enrichedEventAttribute",JSONObject(enrichedEvent.attributes.toString()))
            } ?: JSONObject() ).toString()
            it.put("last_primary_event", StorageEncryption.encrypt(context, lastPrimaryEvent, sdkInstance))

        }

    companion object {
        /**
         * Collects column 0 from every row, so duplicate values collapse into one entry; a null or
         * empty cursor gives an empty set.
         */
        fun cursorToStringSet(cursor: Cursor?): Set<String> {
            val set = mutableSetOf<String>()
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    set.add(cursor.getString(0))
                } while (cursor.moveToNext())
            }

            return set
        }

        /**
         * Holds only the state column, so an update with these values changes the counters and
         * leaves the other campaign columns as they are.
         */
        fun stateToContentValues(state: CampaignCounters): ContentValues = ContentValues().also {
            it.put("state", JSONObject().apply {
                put("show_count", state.showCount).put("last_show_time", state.lastShowTime).put("is_clicked", state.isClicked)
            }.toString())
        }

        /**
         * Here the no-id marker is the Int -1 rather than a Long; trace is stored without
         * encryption.
         */
        fun crashDataToContentValues(crashDataEntity: CrashDataEntity): ContentValues = ContentValues().apply {
            if (crashDataEntity.id != -1) {
                put("_id", crashDataEntity.id)
            }
            put("trace", crashDataEntity.trace)
            put("crash_time", crashDataEntity.crashTime)
            put("crash_id", crashDataEntity.crashId)
        }

        /**
         * Uses the same -1 rule for _id; the trace and synced time are stored unencrypted.
         */
        fun syncedCrashToContentValues(syncedCrashEntity: SyncedCrashEntity): ContentValues = ContentValues().apply {
            if (syncedCrashEntity.id != -1) {
                put("_id", syncedCrashEntity.id)
            }
            put("trace", syncedCrashEntity.trace)
            put("synced_time", syncedCrashEntity.syncedTime)
        }

        /**
         * Expects the columns in the order id, crash id, crash time, trace; no field is decrypted.
         */
        fun cursorToCrashData(cursor: Cursor): CrashDataEntity {
            return CrashDataEntity(
                id = cursor.getInt(0),
                crashId = cursor.getString(1),
                crashTime = cursor.getLong(2),
                trace = cursor.getString(3)
            )
        }

    }
}
