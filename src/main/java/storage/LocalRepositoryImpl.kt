/*
 * Reads and writes one SDK instance's trigger-campaign rows through the database adapter held in
 * dataAccessor, with each row found by campaign_id. Writes build ContentValues in
 * campaignToContentValues and reads rebuild a TriggerCampaign in cursorToCampaign; the two must
 * treat the same columns the same way. Every public method catches and logs its own errors, so
 * callers get null, an empty result or a silent no-op instead of an exception.
 */
package storage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import app.security.Preference
import app.storage.InteractionsDbAdapter
import app.wrapper.WhereClause
import campaign.CampaignModule
import core.model.Event
import core.model.SdkInstance
import db.query.QueryParams
import db.schema.TableColumns
import keyvalue.KeyValueStore
import org.json.JSONObject
import security.StorageEncryption
import trigger.TriggerCampaign

/**
 * The trigger campaigns of one SDK instance in TRIGGERED_CAMPAIGN_PATHS, one row per campaign.
 * The path and the last primary event are stored encrypted when storage encryption is on.
 */
class LocalRepositoryImpl(private val context: Context, val sdkInstance: SdkInstance) {

    /**
     * One InteractionsDbAdapter is built per repository and shared by LocalStore and its
     * KeyValueStore.
     */
    val dataAccessor: LocalStore = InteractionsDbAdapter(context, sdkInstance).let {
        LocalStore(Preference(context, sdkInstance), it, KeyValueStore(context, sdkInstance, it))
    }

    /**
     * Only the first matching row is read. Any error, including a failed decryption, returns null,
     * just like a missing row.
     */
    fun getCampaignPath(campaignId: String): TriggerCampaign? {
        var cursor: Cursor? = null
        try {
            cursor = dataAccessor.dbAdapter.query(
                TABLE_NAME,
                QueryParams(TableColumns.TRIGGER_COLUMNS, WhereClause("campaign_id = ?", arrayOf(campaignId)))
            )
            // moveToFirst is false on an empty result, so an unknown id falls through to null.
            if (cursor != null && cursor.moveToFirst()) return cursorToCampaign(cursor)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$TAG getCampaignPath() : " }
        } finally {
            // Closed in finally so the cursor is released on every path, including the early
            // return.
            cursor?.close()
        }
        return null
    }

    /**
     * Returns every row of the module, with no filter on expiry time.
     */
    fun getActiveCampaignsForModule(module: CampaignModule): List<TriggerCampaign> {
        var cursor: Cursor? = null
        val campaigns = mutableListOf<TriggerCampaign>()
        try {
            sdkInstance.logger.log { "$TAG getActiveCampaignsForModule() : $module" }
            cursor = dataAccessor.dbAdapter.query(
                TABLE_NAME,
                QueryParams(TableColumns.TRIGGER_COLUMNS, WhereClause("module = ?", arrayOf(module.name)))
            )
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The inner try skips only the row that fails, for example one that cannot be
                    // decrypted or names an unknown module, and keeps the rest.
                    try {
                        campaigns.add(cursorToCampaign(cursor))
                    } catch (t: Throwable) {
                        sdkInstance.logger.log(1, t) { "$TAG getActiveCampaignsForModule() : " }
                    }
                } while (cursor.moveToNext())
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$TAG getActiveCampaignsForModule() : " }
        } finally {
            cursor?.close()
        }
        return campaigns
    }

    /**
     * Only campaign_id is projected, so it sits at index 0. LinkedHashSet keeps first-seen order
     * and drops repeats.
     */
    fun getAllCampaignIdsForModule(module: CampaignModule): Set<String> {
        var cursor: Cursor? = null
        val campaignIds = LinkedHashSet<String>()
        try {
            cursor = dataAccessor.dbAdapter.query(
                TABLE_NAME,
                QueryParams(arrayOf("campaign_id"), WhereClause("module = ?", arrayOf(module.name)))
            )
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    campaignIds.add(cursor.getString(0))
                } while (cursor.moveToNext())
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$TAG getAllCampaignIdsForModule() : " }
        } finally {
            cursor?.close()
        }
        return campaignIds
    }

    fun isCampaignPathExist(campaignId: String): Boolean {
        sdkInstance.logger.log { "$TAG isCampaignPathExist() : $campaignId" }
        // Reuses the full read, so a row counts as existing only if it also decrypts and parses.
        val isExist = getCampaignPath(campaignId) != null
        sdkInstance.logger.log {
            if (isExist) "$TAG isCampaignPathExist() : path for $campaignId exists"
            else "$TAG isCampaignPathExist() : path for $campaignId not exists"
        }
        return isExist
    }

    /**
     * Failures are caught and logged, including an IllegalStateException from encryption inside
     * campaignToContentValues, so the row is simply not written.
     */
    fun saveCampaignForModule(campaign: TriggerCampaign) {
        try {
            sdkInstance.logger.log { "$TAG saveCampaignForModule() : ${campaign.campaignId}" }
            dataAccessor.dbAdapter.insert(TABLE_NAME, campaignToContentValues(campaign))
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$TAG saveCampaignForModule() : " }
        }
    }

    /**
     * Rewrites every column of the row matching campaign_id; if no row matches, nothing is stored.
     */
    fun updateCampaignForModule(campaign: TriggerCampaign) {
        try {
            sdkInstance.logger.log { "$TAG updateCampaignForModule() : ${campaign.campaignId}" }
            dataAccessor.dbAdapter.update(
                TABLE_NAME,
                campaignToContentValues(campaign),
                WhereClause("campaign_id = ?", arrayOf(campaign.campaignId))
            )
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$TAG updateCampaignForModule() : " }
        }
    }

    /**
     * Touches only campaign_expiry_time, which is stored unencrypted, so no key is needed.
     */
    fun updateExpiryTimeForCampaign(campaignId: String, expiryTime: Long) {
        try {
            sdkInstance.logger.log { "$TAG updateExpiryTimeForCampaign() : $campaignId, $expiryTime" }
            dataAccessor.dbAdapter.update(
                TABLE_NAME,
                ContentValues().apply { put("campaign_expiry_time", expiryTime) },
                WhereClause("campaign_id = ?", arrayOf(campaignId))
            )
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$TAG updateExpiryTimeForCampaign() : " }
        }
    }

    /**
     * Removes every row of the module in one statement.
     */
    fun deleteAllCampaignsForModule(module: CampaignModule) {
        try {
            sdkInstance.logger.log { "$TAG deleteAllCampaignsForModule() : $module" }
            dataAccessor.dbAdapter.delete(TABLE_NAME, WhereClause("module = ?", arrayOf(module.name)))
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$TAG deleteAllCampaignsForModule() : " }
        }
    }

    /**
     * Columns are read by position from 1 to 7, so TRIGGER_COLUMNS must list them in this order;
     * index 0 is never read.
     */
    private fun cursorToCampaign(cursor: Cursor): TriggerCampaign = TriggerCampaign(
        campaignId = cursor.getString(1),
        module = CampaignModule.valueOf(cursor.getString(2)),
        campaignPath = JSONObject(StorageEncryption.decrypt(context, cursor.getString(3), sdkInstance)),
        primaryEventTime = cursor.getLong(4),
        campaignExpiryTime = cursor.getLong(5),
        timeForSecondaryEvent = cursor.getLong(6),
        enrichedEvent = JSONObject(StorageEncryption.decrypt(context, cursor.getString(7), sdkInstance)).run {
            // An object without "enrichedEventName" stands for no event.
            if (has("enrichedEventName")) {
                // A stored event without attributes comes back with an empty JSONObject, never
                // null.
                Event(getString("enrichedEventName"), optJSONObject("enrichedEventAttribute") ?: JSONObject())
            } else null
        }
    )

    /**
     * Must stay the mirror of cursorToCampaign. The path and the last primary event go through
     * StorageEncryption, which returns the text unchanged when storage encryption is off.
     */
    private fun campaignToContentValues(campaign: TriggerCampaign): ContentValues = ContentValues().apply {
        put("campaign_id", campaign.campaignId)
        put("module", campaign.module.name)
        put("trigger_campaign_path", StorageEncryption.encrypt(context, campaign.campaignPath.toString(), sdkInstance))
        put("primary_event_time", campaign.primaryEventTime)
        put("campaign_expiry_time", campaign.campaignExpiryTime)
        put("time_for_secondary_event", campaign.timeForSecondaryEvent)
        // A null event is written as {} and read back as null, because {} has no
        // enrichedEventName. Attributes are rebuilt from their string form, so that string must be
        // valid JSON object text.
        val lastPrimaryEvent = campaign.enrichedEvent?.let {
            JSONObject().put("enrichedEventName", it.name).put("enrichedEventAttribute", JSONObject(it.attributes.toString()))
        } ?: JSONObject()
        put("last_primary_event", StorageEncryption.encrypt(context, lastPrimaryEvent.toString(), sdkInstance))
    }

    private companion object {
        /**
         * Prefixes every log line of this class.
         */
        const val TAG = "TriggerEvaluator_2.4.0_LocalRepositoryImpl"
        const val TABLE_NAME = "TRIGGERED_CAMPAIGN_PATHS"
    }
}
