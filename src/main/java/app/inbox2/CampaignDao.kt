/*
 * Converts campaign rows from the inbox and template tables into model objects and back, and
 * switches one instance between encrypted and plain storage. Each parse method decrypts the
 * payload column with StorageEncryption, parses it as JSON and joins it with fixed cursor columns.
 * Parse failures are logged and become null or a skipped row, not an exception. Writing goes the
 * other way through ContentValues, with the template payload encrypted by HealthUtils. The
 * encryption toggles reset storage through CardEntityMigrator and then drop the cached prefs
 * editor, while saveEncryptionState records the chosen states in secure prefs.
 */
package app.inbox2

import app.storage.model.EncryptionState
import app.storage.model.PrefState
import entity.InboxEntity
import inbox.model.CampaignMessage
import message.NotificationImage
import message.NotificationText
import action.NotificationAction
import types.ActionType
import types.ImageType
import types.LandingType
import keys.KeyUtils
import core.time.TimeUtils as DateUtils
import app.functions.extractGeneralAttributes
import push.parser.BundleParser
import campaign.content.TemplateCampaignEntity
import card.migration.CardEntityMigrator
import health.HealthUtils
import security.StorageEncryption
import core.time.TimeUtils.toEpochSeconds
import storage.PrefsEditorFactory
import push.model.NotificationData
import cards.internal.model.accessibility.AccessibilityData
import logging.Logger2
import core.model.SdkInstance
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Bundle
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

// variant is not read; every variant initializes the same fields
class CampaignDao(val context: Context, val sdkInstance: SdkInstance, variant: Int) {

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parseNavigationActions(payload: JSONObject): ArrayList<NotificationAction> {
            // Builds exactly one navigation action per payload; missing required keys throw
            // JSONException to the caller, and parseCampaignList catches that per row.
            return arrayListOf(NotificationAction(ActionType.NAVIGATION, getLandingType(payload), getLandingUrl(payload),
                    payload.extractGeneralAttributes()))
        }

        /**
         * Order matters: a web-notification type wins even when a web URL key is also present.
         * With type "gcm_webNotification" the result is DEEP_LINK; any other type with
         * "gcm_webUrl" gives RICH_LANDING; neither gives SCREEN_NAME. getString throws if the type
         * key is absent.
         */
        private fun getLandingType(payload: JSONObject): LandingType {
            return when {
                "gcm_webNotification" == payload.getString("gcm_notificationType") -> LandingType.DEEP_LINK
                payload.has("gcm_webUrl") -> LandingType.RICH_LANDING
                else -> LandingType.SCREEN_NAME
            }
        }

        private fun getLandingUrl(payload: JSONObject): String {
            // Recomputes the landing type, so the key read here always matches the type placed in
            // the action.
            val type = getLandingType(payload)
            return when (type) {
                LandingType.DEEP_LINK -> {
                    // For deep links the alternate URL key is preferred when present, otherwise
                    // the plain web URL key is read.
                    if (payload.has("moe_webUrl")) payload.getString("moe_webUrl") else payload.getString(
                            "gcm_webUrl"
                    )
                }
                // Screen-name landings carry the activity name instead of a URL.
                LandingType.SCREEN_NAME -> payload.getString("gcm_activityName")
                else -> payload.getString("gcm_webUrl")
            }
        }

        @JvmStatic
        fun getCampaignContentValues(ttl: Long, sentTime: Long, campaignId:String, notificationId:String?) : ContentValues {
            val contentValues = ContentValues()
            contentValues.put("campaign_id", campaignId)
            contentValues.put("ttl", ttl)
            contentValues.put("notification_id", notificationId)
            contentValues.put("sent_time", sentTime)

            return contentValues
        }
    }

    /**
     * The payload is encrypted before storage, so it must be read back through
     * StorageEncryption.decrypt, as parseTemplateCampaign does.
     */
    fun getTemplateContentValues(templateCampaignEntity: TemplateCampaignEntity): ContentValues {
        val contentValues = ContentValues()
        // An id of -1 leaves _id out, so an insert lets the table assign the row id; any other id
        // is written so that the existing row is targeted.
        if(templateCampaignEntity.id != -1L) {
            contentValues.put("_id", templateCampaignEntity.id)
        }
        val payload = templateCampaignEntity.payload
        contentValues.put("campaign_payload", HealthUtils.encryptAndSaveRecord(context= context, data=payload , sdkInstance=sdkInstance))
        contentValues.put("expiry_time", templateCampaignEntity.expiry)
        contentValues.put("campaign_id", templateCampaignEntity.campaignId)

        return contentValues
    }

    /**
     * Expects this column layout: 0 row id, 1 received time, 2 encrypted payload, 3 active flag, 4
     * expiry time, 5 category, 6 mapped campaign id.
     */
    fun parseCampaign(cursor: Cursor): InboxEntity? {
        return try {
            val payload = StorageEncryption.decrypt(context = context, text = cursor.getString(2), sdkInstance = sdkInstance)

            val payloadJson = JSONObject(payload)
            val mappingCampaignId = cursor.getString(6)

            // A non-blank mapped id from column 6 overrides the payload's campaign id; a null or
            // blank value falls back to the payload key, which throws if it is missing.
            val campaignId = if (mappingCampaignId?.isNotBlank() == true) mappingCampaignId
            else payloadJson.getString("gcm_campaign_id")

            // Date takes milliseconds, so columns 1 and 4 must hold epoch milliseconds before they
            // are converted to seconds here.
            val inboxEntity = InboxEntity(
                cursor.getLong(0),
                campaignId,
                cursor.getInt(3),
                cursor.getString(5),
                DateUtils.formatDate(Date(cursor.getLong(1))).toEpochSeconds(),
                DateUtils.formatDate(Date(cursor.getLong(4))).toEpochSeconds(),
                payloadJson.toString()

            )
            inboxEntity
        } catch (e: Throwable) {
            // Any failure, including decryption or JSON errors, is logged and turns into null
            // instead of propagating.
            Logger2.print(1, e) {
                "_parseCampaign(): parsing error, "
            }
            null
        }
    }

    /**
     * Reads from the current row to the last one, so the caller must already have the cursor on
     * the first wanted row. The list capacity is sized to the full row count.
     */
    fun parseCampaignList(cursor: Cursor): ArrayList<CampaignMessage> {
        val campaigns = ArrayList<CampaignMessage>(cursor.count)

        do {
            // Each row is parsed in its own try, so one bad row is logged and skipped while the
            // rest are still read.
            val campaign = try {
                val payload = StorageEncryption.decrypt(context = context, text = cursor.getString(2), sdkInstance = sdkInstance)
                val payloadJson = JSONObject(payload)


                val mappingCampaignId = cursor.getString(6)

                val campaignId = if (mappingCampaignId?.isNotBlank() == true) mappingCampaignId
                else payloadJson.getString("gcm_campaign_id")

                // Feature settings are stored as a JSON string inside the payload and parsed
                // separately; without them, image accessibility, group key and collapse key stay
                // null.
                val moeFeatures = if (payloadJson.has("moeFeatures")) {
                    JSONObject(payloadJson.getString("moeFeatures"))
                } else null


                // Title and alert are required and subtext defaults to empty; isActive is true
                // only when column 3 is 1.
                CampaignMessage(
                    id = cursor.getLong(0),
                    campaignId = campaignId,
                    content = NotificationText(
                        payloadJson.getString("gcm_title"), payloadJson.getString("gcm_alert"), payloadJson.optString(
                            "gcm_subtext", ""
                        )
                    ),
                    actionList = parseNavigationActions(payload = payloadJson),
                    isActive = cursor.getInt(3) == 1,
                    category = cursor.getString(5),
                    receivedTime = DateUtils.formatDate(Date(cursor.getLong(1))),
                    expiryTime = DateUtils.formatDate(Date(cursor.getLong(4))),
                    image = if (!payloadJson.has("gcm_image_url")) {
                        null
                    } else {
                        // Accessibility text is attached only when the feature object has "iat";
                        // whether an image exists depends only on the image URL key.
                        val featureJson = moeFeatures?.takeIf { it.has("iat") }
                        val accessibility = featureJson?.let { AccessibilityData(it.getString("iat")) }
                        NotificationImage(ImageType.IMAGE, payloadJson.getString("gcm_image_url"), accessibility)
                    },
                    payload = payloadJson,
                    groupKey = if (moeFeatures?.has("gKey") == true) moeFeatures.getString("gKey") else null,

                    collapseKey = if (moeFeatures?.has("nId") == true) moeFeatures.getString("nId") else null,

                        sentEpochTime = payloadJson.getString("moe_cid_attr").let { cidAttrString ->
                            val cidAttrJson = JSONObject(cidAttrString)
                            // A value of -1 marks a missing send time: 1700000000 seconds becomes
                            // Date(1700000000000), and an absent field gives null. The attribute
                            // string itself is required, so the row is skipped if it is missing.
                            val epochTimeInSeconds = cidAttrJson.optLong("sent_epoch_time", -1)
                            cidAttrJson.extractGeneralAttributes()
                            if (epochTimeInSeconds != -1L) {
                                // Convert seconds to milliseconds and create date
                                Date(epochTimeInSeconds * 1000)
                            } else {
                                null
                            }
                        }


                )
            } catch (e: Throwable) {
                Logger2.print(1, e) {
                    "_parseCampaign(): parsing error, "
                }
                null
            }

            // Rows that fail return null and are not added, so the list can be shorter than
            // cursor.count.
            campaign?.let { campaigns.add(it) }
        } while (cursor.moveToNext())
        return campaigns
    }

    /**
     * Uses a different layout from the inbox rows: 0 row id, 1 campaign id, 2 encrypted payload, 3
     * expiry. The payload is returned decrypted but not parsed, so malformed JSON is not caught
     * here.
     */
    fun parseTemplateCampaign(cursor: Cursor): TemplateCampaignEntity? {
        return try {
            val entityId = cursor.getLong(0)
            val campaignId = cursor.getString(1)
            val expiry = cursor.getLong(3)
            val payload = StorageEncryption.decrypt(context = context, text = cursor.getString(2), sdkInstance = sdkInstance)


            TemplateCampaignEntity(entityId, campaignId, expiry, payload)
        }  catch (e:Throwable){
            sdkInstance.logger.log(1, e, message = {
                "_parseCampaign(): parsing error, "
            })
            null
        }
    }


    /*
    *to convert json to bundle
    * used in parsePayloadBundle
    *
    * */
    fun jsonToBundle(json: JSONObject): Bundle {
        val bundle = Bundle()

        try {
            // Use keys iterator to traverse JSON
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = json.get(key)

                // Only String, Int, Boolean, Double, Float, Long and nested JSONObject values are
                // copied; arrays, JSONObject.NULL and other types are dropped without notice. For
                // {"a":1,"b":[1],"c":{"d":"x"}} the bundle gets int a and a bundle c holding
                // string d, with no b.
                when (value) {
                    is String -> bundle.putString(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Long -> bundle.putLong(key, value)
                    is JSONObject -> {
                        // Nested objects are converted and added as a nested bundle
                        bundle.putBundle(key, jsonToBundle(value))
                    }
                }
            }
        } catch (e: JSONException) {
            // A JSONException ends the loop, and the keys copied so far are still returned.
            Logger2.print(1, e) {
                "Error in converting JSON to Bundle: ${e.message}"
            }
        }

        return bundle
    }

    fun parsePayloadBundle(cursor: Cursor): NotificationData? {
        try {
            val index = cursor.getColumnIndex("campaign_payload")
            // If the payload column is missing, nothing is decrypted and null is returned.
            if (index != -1) {
                val jsonString = StorageEncryption.decrypt(context = context, text = cursor.getString(index), sdkInstance = sdkInstance)

                val jsonObject = JSONObject(jsonString)
                val bundle = jsonToBundle(jsonObject)

                // The decrypted payload is flattened into a Bundle so that BundleParser, which
                // reads Bundles, can build the NotificationData.
                return BundleParser(sdkInstance, 2).parse(bundle)
            }
        } catch (e: Exception) {
            // Decryption, JSON and parser failures are logged and all end in null.
            Logger2.print(1, e) {
                "Error while Parsing payload of the NS from database"
            }
        }
        return null
    }


    /**
     * Uses the context and instance passed in, not the constructor ones. The databases are reset
     * first, then the cached editor is dropped, then the encrypted preferences are deleted.
     */
    fun disableEncryption(
        context: Context,
        sdkInstance: SdkInstance,
        prefState: PrefState
    ) {
        sdkInstance.logger.log(message = { "disableEncryption(): prefState: $prefState" })
        val resetManager = CardEntityMigrator(context, sdkInstance, 1)
        sdkInstance.logger.log(message = { "disableEncryption(): resetting databases" })
        resetManager.resetDatabases(EncryptionState.ENCRYPTED)

        // Removing the cached editor for this instance id means a later lookup does not reuse the
        // one built for the previous state.
        PrefsEditorFactory.instanceCache.removeInstance(sdkInstance.instanceMeta.instanceId)

        sdkInstance.logger.log(message = { "disableEncryption(): databases reset" })

        // A failure while deleting preferences is only logged; the database reset above has
        // already happened and is not undone.
        try {
            sdkInstance.logger.log(message = { "deleteEncryptedPrefs(): deleting preferences" })
            HealthUtils.deleteEncryptedPrefs(context = context, sdkInstance = sdkInstance)
            sdkInstance.logger.log(message = { "deleteEncryptedPrefs(): preferences deleted" })
        } catch (th: Throwable) {
            sdkInstance.logger.log(
                1, th, message = { "deleteEncryptedPrefs(): failed" },
            )
        }
    }

    /*
    * Enable the encryption
    * */
    fun enableEncryption(
        context: Context,
        sdkInstance: SdkInstance
    ) {
        sdkInstance.logger.log(message = { "enableEncryption(): started" })
        val resetManager = CardEntityMigrator(context, sdkInstance, 1)
        sdkInstance.logger.log(message = { "enableEncryption(): migrating preferences" })
        // Preferences are migrated before the database reset, and the cached editor is removed
        // afterwards, as in disableEncryption.
        resetManager.migratePreferences(PrefState.NON_ENCRYPTED)
        resetManager.resetDatabases(EncryptionState.NON_ENCRYPTED)

        PrefsEditorFactory.instanceCache.removeInstance(sdkInstance.instanceMeta.instanceId)

        sdkInstance.logger.log(message = { "enableEncryption(): completed" })
    }


    /*
   * Save encryption state
   * */
    fun saveEncryptionState(storageEncryptionState: EncryptionState, sharedPrefState: PrefState) {
        // Both values are keyed per instance id through KeyUtils.getKey, so each instance keeps
        // its own state.
        sdkInstance.logger.log(message = { "saveEncryptionState(): saving encryption state" })

        PrefsEditorFactory.provideSecurePrefs(context).putInt(
            storageEncryptionState.ordinal,
            KeyUtils.getKey("is_storage_encryption_enabled", sdkInstance.instanceMeta.instanceId)
        )
        // The pref state is stored by enum name, so renaming a PrefState constant would stop older
        // stored values from matching.
        PrefsEditorFactory.provideSecurePrefs(context)
            .putString(
                KeyUtils.getKey("core_moengage_pref_state", sdkInstance.instanceMeta.instanceId),
                sharedPrefState.name
            )
    }


}
