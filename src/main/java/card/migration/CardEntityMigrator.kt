/*
 * Moves stored card, preference and database data between an unencrypted and an encrypted form of
 * one SDK instance's storage. Card rows are converted between cursors and ContentValues, with
 * campaign_payload decrypted on read and encrypted on write. migratePreferences takes the old
 * store chosen by getPreferences, clears that file, then copies each typed value into the store
 * from PrefsEditorFactory. resetDatabases builds a second SdkInstance whose encryption flag
 * follows the state passed in, moves data between two InteractionsDbAdapter objects (through
 * migrateDatabases for NON_ENCRYPTED), closes both databases and only then deletes the old file.
 * resetDatabases, migratePreferences and each table copy in migrateDatabases log failures rather
 * than throwing.
 */
package card.migration

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import cards.model.VisibilityStatus
import cards.CardHandlerProvider
import com.moengage.core.internal.push.PushManager
import com.moengage.core.internal.push.base.PushBaseHandler
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import components.MigrationComponents
import app.init.SdkConfiguration
import coremigration.DatabaseMigrationHandler
import app.storage.DatabaseHelper
import app.storage.InteractionsDbAdapter
import app.migration.DatabaseMigrator
import encryptedstorage.EncryptedStorageProvider
import encryption.EncryptionMigrator
import cards.internal.model.CardEntity
import inbox.InboxModuleProvider
import app.inbox2.CampaignDao
import kotlinx.serialization.json.JsonObject
import sdk.startup.CampaignStateMapper
import ad.database.EntityMapper
import org.json.JSONException
import org.json.JSONObject
import storage.PrefsEditorFactory
import pushsupport.PushHandlerProvider
import db.query.QueryParams
import entity.SyncedCrashEntity
import db.schema.TableColumns
import core.model.SdkInstance
import config.StorageEncryptionConfig
import config.StorageSecurityConfig
import json.JsonFormat
import app.storage.model.EncryptionState
import app.storage.model.PrefState
import app.lazy.LazyHolder
import health.HealthUtils
import security.StorageEncryption

/**
 * Holds the Context and SdkInstance the methods use by default. migrateDatabases instead takes its
 * own context and the two SdkInstance objects it copies between, and uses the sdkInstance field
 * only in its final updateEncryptionState call.
 */
class CardEntityMigrator(val context: Context, val sdkInstance: SdkInstance, variant: Int) {

    companion object {
        @JvmStatic
        fun readStrings(cursor: Cursor?): ArrayList<String> {
            // Reads only column 0 of each row as a string. A null cursor or a cursor with no rows
            // gives an empty list, and the cursor is left open for the caller to close.
            val stringList = ArrayList<String>()
            cursor?.apply {
                // moveToFirst() returns false on an empty result, so the do-while body runs only
                // when a row exists; moveToNext() returns false after the last row and ends the
                // loop.
                if (moveToFirst()) {
                    do {
                        stringList.add(getString(0))
                    } while (moveToNext())
                }
            }
            return stringList
        }
    }


    /**
     * Collects each row that readCardEntity can parse, in cursor order. Rows that fail come back
     * as null and are dropped, so the list can be shorter than the cursor's row count. The cursor
     * is not closed here.
     */
    fun readCardEntities(cursor: Cursor?): ArrayList<CardEntity> {
        val cardEntities = ArrayList<CardEntity>()
        cursor?.apply {
            if (moveToFirst()) {
                do {
                    readCardEntity(this)?.let {
                        cardEntities.add(it)
                    }
                } while (moveToNext())
            }
        }
        return cardEntities
    }

    /**
     * Same parsing as readCardEntities, keyed by cardId. A LinkedHashMap keeps first-insertion
     * order, so if rows 1 and 3 share cardId "a", the entry stays in row 1's position but holds
     * row 3's entity, and the map has one entry fewer than the parsed rows.
     */
    fun readCardEntityMap(cursor: Cursor?): LinkedHashMap<String, CardEntity> {
        val cardEntities = LinkedHashMap<String, CardEntity>()
        cursor?.apply {
            if (moveToFirst()) {
                do {
                    readCardEntity(this)?.let {
                        cardEntities[it.cardId] = it
                    }
                } while (moveToNext())
            }
        }
        return cardEntities
    }

    /**
     * A Card cursor contains information about a card.
     *
     * @param cursor An open cursor that points to a Card
     */
    fun readCardEntity(cursor: Cursor): CardEntity? {
        val sdkInstance = sdkInstance
        try {
            // Columns are read by position, not by name, so the cursor must project them in this
            // order: 0, 5 and 8 as longs; 1 and 2 as strings; 3 as campaign state JSON; 4 as a
            // VisibilityStatus name; 6 as the encrypted payload; 7, 9 and 10 as flags; 11 as an
            // int. A flag is true only when its stored value is exactly 1, which matches the 1 or
            // 0 that toContentValues writes.
            return with(cursor) {
                // Column 6 is decrypted with StorageEncryption and then decoded into a JsonObject.
                // A failed decryption, malformed JSON, bad campaign state JSON or an unknown
                // VisibilityStatus name (valueOf throws IllegalArgumentException) all reach the
                // catch below.
                CardEntity(
                    getLong(0),
                    getString(1),
                    VisibilityStatus.valueOf(getString(4)),
                    getString(2),
                    getLong(5),
                    getString(6).let { payload ->
                        JsonFormat.default.decodeFromString(JsonObject.serializer(), StorageEncryption.decrypt(context, payload, sdkInstance))
                    },
                    getInt(7) == 1,
                    CampaignStateMapper.fromJson(JSONObject(getString(3))),
                    getLong(8),
                    getInt(9) == 1,
                    getInt(10) == 1,
                    getInt(11)
                )
            }
        } catch (
            e: Exception,
        ) {
            // Any exception is logged at level 1 with its stack and turned into null, which
            // readCardEntities and readCardEntityMap skip.
            sdkInstance.logger.log(1, e) {
                "readCardEntity() : "
            }
            return null
        }
    }


    /**
     * Method used to create ContentValues object for Card
     *
     * @param cardEntity [CardEntity]
     * @return ContentValues object [ContentValues]
     */
    @Throws(JSONException::class)
    fun toContentValues(cardEntity: CardEntity): ContentValues {
        // Values are written by column name while readCardEntity reads by position, so a change
        // here must be matched there and in the cursor's projection.
        val contentValues = ContentValues()
        // An id of -1 leaves _id out of the values, so an insert leaves that column to the table's
        // own default or row id; any other id, such as 42, is written as given and targets row _id
        // 42.
        if (cardEntity.id != -1L) {
            contentValues.put("_id", cardEntity.id)
        }
        contentValues.put("card_id", cardEntity.cardId)
        contentValues.put("category", cardEntity.category)
        // Campaign state is stored as JSON text, the form readCardEntity parses back with
        // JSONObject and CampaignStateMapper.fromJson. A JSONException from this conversion leaves
        // the method, as @Throws declares.
        contentValues.put(
            "campaign_state",
            JSONObjectInstrumentation.toString(CampaignStateMapper.toJson(cardEntity.campaignState)),
        )
        // Stored by enum name and read back with valueOf, so renaming a VisibilityStatus constant
        // makes rows holding the old name return null from readCardEntity.
        contentValues.put("visibility_status", cardEntity.visibilityStatus.name)
        contentValues.put("last_updated_time", cardEntity.lastUpdatedTime)
        val campaignPayload = cardEntity.campaignPayload.toString()
        // The payload's string form is encrypted through HealthUtils before it is stored;
        // readCardEntity reverses it with StorageEncryption.decrypt, so both helpers must agree
        // for the row to read back.
        contentValues.put("campaign_payload", HealthUtils.encryptAndSaveRecord(context, campaignPayload, sdkInstance))
        // Booleans become 1 or 0 so the == 1 checks in readCardEntity recover them.
        contentValues.put("is_pinned", if (cardEntity.isPinned) 1 else 0)
        contentValues.put("deletion_time", cardEntity.deletionTime)
        contentValues.put("is_new_card", if (cardEntity.isNewCard) 1 else 0)
        contentValues.put("is_deleted", if (cardEntity.isDeleted) 1 else 0)
        contentValues.put("priority", cardEntity.priority)
        return contentValues
    }

    /**
     * Picks the old preference store to read from: the store from EncryptedStorageProvider's
     * handler for ENCRYPTED_V1, the "pref_moe" file for NON_ENCRYPTED, and null for any other
     * state. ENCRYPTED_V1 also yields null when no handler is set, which migratePreferences treats
     * as nothing to migrate.
     */
    fun getPreferences(currentState: PrefState): SharedPreferences? {
        sdkInstance.logger.log(message = {
            "getPreferences(): currentState: $currentState"
        })
        val instanceMeta = sdkInstance.instanceMeta
        val context = context

        val prefs = when (currentState) {
            PrefState.ENCRYPTED_V1 -> EncryptedStorageProvider.handler?.getEncryptedSharedPreference(context, instanceMeta)
            PrefState.NON_ENCRYPTED -> with(HealthUtils) { context.getPreferences("pref_moe") }
            else -> {
                sdkInstance.logger.log(message = {
                    "getPreferences(): invalid_state. No need to migrate."
                })
                return null
            }
        }
        return prefs
    }

    /**
     * Copies database content between two InteractionsDbAdapter objects, then deletes the database
     * file named after encryptionState.
     */
    fun resetDatabases(encryptionState: EncryptionState) {
        val context = context
        val sdkInstance = sdkInstance
        try {
            sdkInstance.logger.log(message = {
                "resetDatabases(): encryptionState: $encryptionState"
            })

            val instanceMeta = sdkInstance.instanceMeta
            // A new SdkConfiguration for the same instance id, with storage encryption on for
            // ENCRYPTED and off for NON_ENCRYPTED; the current log settings are copied so both
            // instances log the same way.
            val sdkConfig = SdkConfiguration(instanceMeta.instanceId)
            val cfg = StorageEncryptionConfig(
                isEncryptionEnabled = when (encryptionState) {
                    EncryptionState.ENCRYPTED -> true
                    EncryptionState.NON_ENCRYPTED -> false
                }
            )

            sdkConfig.storageSecurityConfig = StorageSecurityConfig(cfg)
            sdkConfig.log = sdkInstance.initConfig.log
            // cSdkInstance shares instanceMeta with the current instance but carries the
            // configuration built above. reg is opened with cSdkInstance and unReg with the
            // current sdkInstance.
            val cSdkInstance = SdkInstance(instanceMeta, sdkConfig)

            val reg = InteractionsDbAdapter(context, cSdkInstance)
            val unReg = InteractionsDbAdapter(context, sdkInstance)

            // For ENCRYPTED, DatabaseMigrator runs and the state is recorded with ENCRYPTED then
            // NON_ENCRYPTED. For NON_ENCRYPTED, migrateDatabases copies tables row by row with
            // cSdkInstance and reg in its unencrypted slots and sdkInstance and unReg in its
            // encrypted slots.
            when (encryptionState) {
                EncryptionState.ENCRYPTED -> {
                    DatabaseMigrator.migrate(sdkInstance, reg, unReg)
                    EncryptionMigrator.updateEncryptionState(sdkInstance, EncryptionState.ENCRYPTED, EncryptionState.NON_ENCRYPTED, cSdkInstance, unReg, reg)
                }
                EncryptionState.NON_ENCRYPTED -> migrateDatabases(this.context, cSdkInstance, sdkInstance, reg, unReg)
            }

            (reg.dbHandler.databaseHelper as DatabaseHelper).writableDatabase.close()
            (unReg.dbHandler.databaseHelper as DatabaseHelper).writableDatabase.close()

            // Both writable databases are closed just above, before the file is deleted, so
            // neither adapter still holds it open. The name deleted depends only on
            // encryptionState.
            val argName = when (encryptionState) {
                EncryptionState.ENCRYPTED -> "MOEInteractions_Encrypted"
                EncryptionState.NON_ENCRYPTED -> "MOEInteractions"
            }

            // deleteDatabase returns a boolean that is not checked, so the log below runs whether
            // or not a file was removed.
            context.deleteDatabase(argName)

            sdkInstance.logger.log(message = {
                "resetDatabases(): deleted Old storage"
            })

        } catch (throwable: Throwable) {
            // Any Throwable, Errors included, is logged and swallowed. If it occurs before
            // deleteDatabase, the old file stays in place.
            sdkInstance.logger.log(1, throwable) {
                "resetDatabases(): Exception while resetting database."
            }
        }
    }

    /**
     * Clears the old preference file and copies its values into the current store for this
     * sdkInstance.
     */
    fun migratePreferences(currentState: PrefState) {
        val context = context
        val sdkInstance = sdkInstance
        try {
            sdkInstance.logger.log(message = { "moveToNewPreferences(): " })

            // Returns without change only when the old state is NON_ENCRYPTED and the current
            // config has storage encryption off. NON_ENCRYPTED with encryption on, or ENCRYPTED_V1
            // with either setting, goes on.
            if (currentState == PrefState.NON_ENCRYPTED && !(sdkInstance.initConfig.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled)) {
                sdkInstance.logger.log(message = {
                    "moveToNewPreferences(): Storage encryption not enabled. No need to migrate"
                })
                return
            }

            // A null store, from a state getPreferences does not handle or from a missing
            // encrypted storage handler, ends the migration with only a log.
            val oldPrefs = getPreferences(currentState) ?: run {
                sdkInstance.logger.log(message = {
                    "moveToNewPreferences(): oldPreferences == null no need to migrate"
                })
                return
            }

            // The destination store for this sdkInstance, as returned by PrefsEditorFactory.
            val newPref = PrefsEditorFactory.getPreferenceStore(context, sdkInstance)

            // The old entries are read here, before the clear below runs.
            val oldValues = oldPrefs.all

            // The file to clear is chosen by name: "pref_moe" for NON_ENCRYPTED,
            // "pref_moe_encrypted" for any other state that reaches this point.
            val prefFileName = when (currentState) {
                PrefState.NON_ENCRYPTED -> "pref_moe"
                else -> "pref_moe_encrypted"
            }

            // commit() writes the clear synchronously, so the old file is empty before the first
            // value reaches the new store.
            with(oldPrefs) {
                with(HealthUtils) { context.getPreferences(prefFileName) }.edit().clear().commit()
            }

            // Each entry is copied by its runtime type; a value of any type not listed below is
            // dropped.
            oldValues.forEach {
                val key = it.key
                val value = it.value

                when (value) {
                    is String -> newPref.putString(key, value)
                    is Long -> newPref.putLong(key, value)
                    is Int -> newPref.putInt(value, key)
                    is Float -> newPref.putFloat(key, value)
                    is Boolean -> newPref.putBoolean(key, value)
                    is Set<*> -> {
                        // An empty string set is skipped, so a key that held an empty set is
                        // absent from the new store.
                        if (value.isNotEmpty()) {
                            newPref.putStringSet(key, value as Set<String>)
                        }
                    }
                }
            }

            sdkInstance.logger.log(message = {
                "moveToNewPreferences(): SharedPrefs: data migration complete"
            })
        } catch (throwable: Throwable) {
            // Any failure is logged and not rethrown; values already put into the new store before
            // the failure stay there.
            sdkInstance.logger.log(1, throwable) {
                "moveToNewPreferences(): Exception while migrating preference"
            }
        }

    }

    /**
     * Copies each listed table from unencryptedDbAdapter into encryptedDbAdapter, one table at a
     * time. Registered card, inbox, push and triggered-campaign modules then copy theirs, and the
     * new encryption state is recorded last.
     */
    fun migrateDatabases(context: Context, unencryptedSdkInstance: SdkInstance,encryptedSdkInstance: SdkInstance,unencryptedDbAdapter: InteractionsDbAdapter,encryptedDbAdapter: InteractionsDbAdapter) {

        val migrationHandler = DatabaseMigrationHandler(
            context, unencryptedSdkInstance, encryptedSdkInstance, unencryptedDbAdapter, encryptedDbAdapter
        )
        // Rows are read with the mapper from unencryptedMarshaller and written with the one from
        // encryptedMarshaller. Both casts run outside any try, so a mismatched type throws out of
        // this method before any table is copied.
        val encryptedToUnencryptedCampaignMapper = migrationHandler.encryptedMarshaller as EntityMapper
        val unEncryptedToEncryptedCampaignMapper = migrationHandler.unencryptedMarshaller as EntityMapper

        // Each table copy below follows one pattern: query the table's listed columns, insert
        // every row into the encrypted adapter, and close the cursor in finally. A failure stops
        // only the current table; rows already inserted stay, and the next table is still
        // attempted.
        var attributeCacheCursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Migrating ATTRIBUTE_CACHE"
            })
            attributeCacheCursor = unencryptedDbAdapter.query("ATTRIBUTE_CACHE", QueryParams(TableColumns.ATTRIBUTE_COLUMNS, null))
            // A null cursor or an empty table skips the loop but still logs success.
            if (attributeCacheCursor != null && attributeCacheCursor.moveToFirst()) {
                do {
                    encryptedDbAdapter.insert(
                        "ATTRIBUTE_CACHE",
                        encryptedToUnencryptedCampaignMapper.attributeToContentValues(
                            unEncryptedToEncryptedCampaignMapper.cursorToAttributeEntity(attributeCacheCursor)
                        )
                    )
                } while (attributeCacheCursor.moveToNext())
            }
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Migration for ATTRIBUTE_CACHE complete successfully."
            })
        } catch (e: Throwable) {
            encryptedSdkInstance.logger.log(1, e) {
                "migrateDatabases(): Exception while Migrating ATTRIBUTE_CACHE"
            }
        } finally {
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Done with ATTRIBUTE_CACHE"
            })
            // Only this table also logs a done message in finally, so it appears after both
            // success and failure.
            attributeCacheCursor?.close()
        }

        var keyValueCursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Migrating KEY_VALUE_STORE"
            })
            keyValueCursor = unencryptedDbAdapter.query("KEY_VALUE_STORE", QueryParams(TableColumns.KEY_VALUE_COLUMNS, null))
            if (keyValueCursor != null && keyValueCursor.moveToFirst()) {
                do {
                    encryptedDbAdapter.insert(
                        "KEY_VALUE_STORE",
                        encryptedToUnencryptedCampaignMapper.keyValueToContentValues(
                            unEncryptedToEncryptedCampaignMapper.cursorToKeyValueEntity(keyValueCursor)
                        )
                    )
                } while (keyValueCursor.moveToNext())
            }
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Migration for KEY_VALUE_STORE complete successfully."
            })
        } catch (e: Throwable) {
            encryptedSdkInstance.logger.log(1, e) {
                "migrateDatabases(): Exception while Migrating KEY_VALUE_STORE"
            }
        } finally {
            keyValueCursor?.close()
        }

        var dataPointsCursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Migrating DATAPOINTS"
            })
            // DATAPOINTS is read with GTIME_LOG_COLUMNS and converted with the data point pair of
            // mapper methods.
            dataPointsCursor = unencryptedDbAdapter.query("DATAPOINTS", QueryParams(TableColumns.GTIME_LOG_COLUMNS, null))
            if (dataPointsCursor != null && dataPointsCursor.moveToFirst()) {
                do {
                    encryptedDbAdapter.insert(
                        "DATAPOINTS",
                        encryptedToUnencryptedCampaignMapper.dataPointToContentValues(
                            unEncryptedToEncryptedCampaignMapper.cursorToDataPoint(dataPointsCursor)
                        )
                    )
                } while (dataPointsCursor.moveToNext())
            }
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Migration for DATAPOINTS complete successfully."
            })
        } catch (e: Throwable) {
            encryptedSdkInstance.logger.log(1, e) {
                "migrateDatabases(): Exception while Migrating DATAPOINTS"
            }
        } finally {
            dataPointsCursor?.close()
        }

        var batchDataCursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Migrating BATCH_DATA"
            })
            // BATCH_DATA rows go through the retry batch conversions in both directions.
            batchDataCursor = unencryptedDbAdapter.query("BATCH_DATA", QueryParams(TableColumns.BATCH_COLUMNS, null))
            if (batchDataCursor != null && batchDataCursor.moveToFirst()) {
                do {
                    encryptedDbAdapter.insert(
                        "BATCH_DATA",
                        encryptedToUnencryptedCampaignMapper.retryBatchToContentValues(
                            unEncryptedToEncryptedCampaignMapper.cursorToRetryBatch(batchDataCursor)
                        )
                    )
                } while (batchDataCursor.moveToNext())
            }
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Migration for BATCH_DATA complete successfully."
            })
        } catch (e: Throwable) {
            encryptedSdkInstance.logger.log(1, e) {
                "migrateDatabases(): Exception while Migrating BATCH_DATA"
            }
        } finally {
            batchDataCursor?.close()
        }

        var userAttributesCursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Migrating USERATTRIBUTES"
            })
            // USERATTRIBUTES uses the deviceAttribute pair, a different pair from the
            // deviceAttributeEntity methods used for CUSTOM_DEVICE_ATTRIBUTES below.
            userAttributesCursor = unencryptedDbAdapter.query("USERATTRIBUTES", QueryParams(TableColumns.USER_ATTRIBUTE_COLUMNS, null))
            if (userAttributesCursor != null && userAttributesCursor.moveToFirst()) {
                do {
                    encryptedDbAdapter.insert(
                        "USERATTRIBUTES",
                        encryptedToUnencryptedCampaignMapper.deviceAttributeToContentValues(
                            unEncryptedToEncryptedCampaignMapper.cursorToDeviceAttribute(userAttributesCursor)
                        )
                    )
                } while (userAttributesCursor.moveToNext())
            }
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Migration for USERATTRIBUTES complete successfully."
            })
        } catch (e: Throwable) {
            encryptedSdkInstance.logger.log(1, e) {
                "migrateDatabases(): Exception while Migrating USERATTRIBUTES"
            }
        } finally {
            userAttributesCursor?.close()
        }

        var crashDataCursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Migrating CRASH_DATA"
            })
            crashDataCursor = unencryptedDbAdapter.query("CRASH_DATA", QueryParams(TableColumns.CRASH_COLUMNS, null))
            if (crashDataCursor != null && crashDataCursor.moveToFirst()) {
                do {
                    // Crash rows are converted by members called on EntityMapper itself, not on
                    // either marshaller, so one conversion serves both sides.
                    val crashData = EntityMapper.cursorToCrashData(crashDataCursor)
                    encryptedDbAdapter.insert(
                        "CRASH_DATA",
                        EntityMapper.crashDataToContentValues(crashData)
                    )
                } while (crashDataCursor.moveToNext())
            }
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Migration for CRASH_DATA complete successfully."
            })
        } catch (e: Throwable) {
            encryptedSdkInstance.logger.log(1, e) {
                "migrateDatabases(): Exception while Migrating CRASH_DATA"
            }
        } finally {
            crashDataCursor?.close()
        }

        var syncedCrashesCursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Migrating SYNCED_CRASHES"
            })
            syncedCrashesCursor = unencryptedDbAdapter.query("SYNCED_CRASHES", QueryParams(TableColumns.SYNCED_TRACE_COLUMNS, null))
            if (syncedCrashesCursor != null && syncedCrashesCursor.moveToFirst()) {
                do {
                    // Each synced crash is built straight from columns 0, 1 and 2 as int, string
                    // and long, so SYNCED_TRACE_COLUMNS must keep that order.
                    val syncedCrash = SyncedCrashEntity(
                        syncedCrashesCursor.getInt(0),
                        syncedCrashesCursor.getString(1),
                        syncedCrashesCursor.getLong(2)
                    )
                    encryptedDbAdapter.insert(
                        "SYNCED_CRASHES",
                        EntityMapper.syncedCrashToContentValues(syncedCrash)
                    )
                } while (syncedCrashesCursor.moveToNext())
            }
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Migration for SYNCED_CRASHES complete successfully."
            })
        } catch (e: Throwable) {
            encryptedSdkInstance.logger.log(1, e) {
                "migrateDatabases(): Exception while Migrating SYNCED_CRASHES"
            }
        } finally {
            syncedCrashesCursor?.close()
        }

        var deviceAttributesCursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Migrating CUSTOM_DEVICE_ATTRIBUTES"
            })
            // CUSTOM_DEVICE_ATTRIBUTES is queried with EVENT_COLUMNS and converted with the
            // deviceAttributeEntity pair.
            deviceAttributesCursor = unencryptedDbAdapter.query("CUSTOM_DEVICE_ATTRIBUTES", QueryParams(TableColumns.EVENT_COLUMNS, null))
            if (deviceAttributesCursor != null && deviceAttributesCursor.moveToFirst()) {
                do {
                    encryptedDbAdapter.insert(
                        "CUSTOM_DEVICE_ATTRIBUTES",
                        encryptedToUnencryptedCampaignMapper.deviceAttributeEntityToContentValues(
                            unEncryptedToEncryptedCampaignMapper.cursorToDeviceAttributeEntity(deviceAttributesCursor)
                        )
                    )
                } while (deviceAttributesCursor.moveToNext())
            }
            encryptedSdkInstance.logger.log(message = {
                "migrateDatabases(): Migration for CUSTOM_DEVICE_ATTRIBUTES complete successfully."
            })
        } catch (e: Throwable) {
            encryptedSdkInstance.logger.log(1, e) {
                "migrateDatabases(): Exception while Migrating CUSTOM_DEVICE_ATTRIBUTES"
            }
        } finally {
            deviceAttributesCursor?.close()
        }

        // When a card handler is registered it copies its own tables. The call sits outside any
        // try, so an exception from it leaves this method and skips every step after it.
        CardHandlerProvider.getHandler()?.onDatabaseMigration(context, unencryptedSdkInstance, encryptedSdkInstance, unencryptedDbAdapter, encryptedDbAdapter)


        // MESSAGES is copied only when an inbox handler is registered.
        if (InboxModuleProvider.handler != null) {
            // MigrationComponents is built from the same arguments plus 22; below, its first value
            // is used as a CampaignDao, its second as a Context and its third as the
            // InteractionsDbAdapter that receives rows.
            val resolver = MigrationComponents(
                context,
                unencryptedSdkInstance,
                encryptedSdkInstance,
                unencryptedDbAdapter,
                encryptedDbAdapter,
                22
            )
            var tableCursor: Cursor? = null
            try {
                encryptedSdkInstance.logger.log(
                    message = {
                        "migrateDatabases(): Migrating MESSAGES"
                    }
                )

                tableCursor = unencryptedDbAdapter.query("MESSAGES", QueryParams(
                        TableColumns.MESSAGE_LOG_COLUMNS, null)
                )

                // This while(true) with a break on moveToNext() walks the rows like the do-while
                // loops above. Rows for which parseCampaign returns null are skipped without a
                // log.
                if (tableCursor != null && tableCursor.moveToFirst()) {
                    while (true) {
                        (resolver.first as CampaignDao).parseCampaign(tableCursor)?.let {
                            // Each copied message's payload is written to the log, then the
                            // message is inserted through a new EntityMapper built for that row.
                            encryptedSdkInstance.logger.log(
                                message = {
                                    "migrateDatabases(): for MESSAGES table - Payload: \n$it"
                                }
                            )
                            (resolver.third as InteractionsDbAdapter).insert(
                                "MESSAGES",
                                EntityMapper(resolver.second as Context, encryptedSdkInstance, 3).inboxEntityToContentValues(it)
                            )
                        }

                        if (!tableCursor.moveToNext()) break
                    }
                }

                encryptedSdkInstance.logger.log(
                    message = {
                        "migrateDatabases(): Migration for MESSAGES complete successfully."
                    }
                )
            } catch (e: Throwable) {
                encryptedSdkInstance.logger.log(1, e) {
                    "migrateDatabases(): Exception while Migrating MESSAGES"
                }
            } finally {
                // The cursor is closed whether the copy finished or failed.
                tableCursor?.close()
            }
        }


        (PushManager.c() as? PushBaseHandler)?.onDatabaseMigration(context, unencryptedSdkInstance, encryptedSdkInstance, unencryptedDbAdapter, encryptedDbAdapter)


        (PushHandlerProvider.handler as? PushBaseHandler)?.onDatabaseMigration(context, unencryptedSdkInstance, encryptedSdkInstance, unencryptedDbAdapter, encryptedDbAdapter)

        // Before this point each push handler has had the same migration call; one that is absent
        // or not a PushBaseHandler is skipped by the safe cast.
        encryptedSdkInstance.logger.log(message = {
            "migrateDatabases(): starting for TRIGGERED_CAMPAIGN_PATHS"
        })

        // TRIGGERED_CAMPAIGN_PATHS is copied only when LazyHolder.lazyValue.value is non-null.
        if (LazyHolder.lazyValue.value != null) {
            // Built here with 15, and the roles differ from the MESSAGES block: the third value
            // reads each row as an EntityMapper, the first converts it, and the second is the
            // InteractionsDbAdapter that receives it.
            val resolver = MigrationComponents(context, unencryptedSdkInstance, encryptedSdkInstance, unencryptedDbAdapter, encryptedDbAdapter, 15)
            var tableCursor: Cursor? = null
            try {
                encryptedSdkInstance.logger.log(
                    message = {
                        "migrateDatabases(): Migrating TRIGGERED_CAMPAIGN_PATHS"
                    }
                )

                tableCursor = unencryptedDbAdapter.query("TRIGGERED_CAMPAIGN_PATHS", QueryParams(
                        TableColumns.TRIGGER_COLUMNS, null)
                )

                if (tableCursor != null && tableCursor.moveToFirst()) {
                    // Unlike the parseCampaign result in MESSAGES, each cursorToCampaign result is
                    // inserted without a null check.
                    while (true) {
                        (resolver.third as EntityMapper).cursorToCampaign(tableCursor).let {
                            (resolver.second as InteractionsDbAdapter).insert(
                                "TRIGGERED_CAMPAIGN_PATHS",
                                (resolver.first as EntityMapper).campaignToContentValues(it)
                            )
                        }

                        if (!tableCursor.moveToNext()) break
                    }
                }

                encryptedSdkInstance.logger.log(
                    message = {
                        "migrateDatabases(): Migration for TRIGGERED_CAMPAIGN_PATHS complete successfully."
                    }
                )
            } catch (e: Throwable) {
                encryptedSdkInstance.logger.log(1, e) {
                    "migrateDatabases(): Exception while Migrating TRIGGERED_CAMPAIGN_PATHS"
                }
            } finally {
                tableCursor?.close()
            }
        }

        // With the tables copied, DatabaseMigrator.migrate runs on the same adapter pair, outside
        // any try, so it is reached only if nothing above threw out of this method.
        DatabaseMigrator.migrate(
            encryptedSdkInstance,unencryptedDbAdapter,encryptedDbAdapter
        )

        // Records the change with NON_ENCRYPTED then ENCRYPTED, the reverse order of
        // resetDatabases' ENCRYPTED branch, and passes this class's sdkInstance field rather than
        // either SdkInstance parameter.
        EncryptionMigrator.updateEncryptionState(
            sdkInstance,EncryptionState.NON_ENCRYPTED,EncryptionState.ENCRYPTED,unencryptedSdkInstance,unencryptedDbAdapter,encryptedDbAdapter
        )

    }
}
