package cardscore

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import app.storage.InteractionsDbAdapter
import app.wrapper.WhereClause
import cards.internal.model.CardEntity
import cards.model.Card
import cards.model.VisibilityStatus
import core.model.SdkInstance
import db.query.QueryParams
import db.schema.TableColumns
import json.JsonFormat
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject
import sdk.startup.CampaignStateMapper
import security.StorageEncryption
import storage.PreferenceStore
import storage.PrefsEditorFactory

/**
 * The cards an SDK instance keeps in its CARDS table, and its cards preferences.
 */
class CardLocalStore(private val context: Context, private val sdkInstance: SdkInstance) {

    private val tag = "CardsCore_3.4.0_LocalRepositoryImpl"

    val dbAdapter = InteractionsDbAdapter(context, sdkInstance)

    val preferences = PreferenceStore(PrefsEditorFactory.getPreferenceStore(context, sdkInstance))

    /**
     * Every stored card, deleted and hidden ones included, in row order. A row that can't be read
     * is left out; a failed query gives an empty list.
     */
    fun getAllCards(): List<CardEntity> = queryCards(null)

    /**
     * The cards to show: visible and not deleted.
     */
    fun getVisibleCards(): List<CardEntity> = queryCards(
        WhereClause("visibility_status = ? AND is_deleted = ? ", arrayOf(VisibilityStatus.SHOW.name, "0"))
    )

    fun getCardsConfig(): CardsConfig = CardsConfig(STATS_SYNC_INTERVAL)

    /**
     * Clears the new-card flag of the card; returns the number of updated rows.
     */
    fun updateNewCardState(cardId: String, isNewCard: Boolean): Int {
        val values = ContentValues()
        values.put("is_new_card", if (isNewCard) 1 else 0)
        return dbAdapter.update(TABLE_NAME, values, WhereClause("card_id = ? ", arrayOf(cardId)))
    }

    /**
     * Writes the card: a card with id -1 is added as a new row, any other replaces its row.
     */
    fun saveCard(card: CardEntity): Long {
        val values = ContentValues()
        if (card.id != -1L) values.put("_id", card.id)
        values.put("card_id", card.cardId)
        values.put("category", card.category)
        values.put("campaign_state", CampaignStateMapper.toJson(card.campaignState).toString())
        values.put("visibility_status", card.visibilityStatus.name)
        values.put("last_updated_time", card.lastUpdatedTime)
        values.put("campaign_payload", StorageEncryption.encrypt(context, card.campaignPayload.toString(), sdkInstance))
        values.put("is_pinned", if (card.isPinned) 1 else 0)
        values.put("deletion_time", card.deletionTime)
        values.put("is_new_card", if (card.isNewCard) 1 else 0)
        values.put("is_deleted", if (card.isDeleted) 1 else 0)
        values.put("priority", card.priority)
        if (card.id == -1L) return dbAdapter.insert(TABLE_NAME, values)
        return dbAdapter.update(TABLE_NAME, values, WhereClause("_id = ? ", arrayOf(card.id.toString()))).toLong()
    }

    /**
     * Writes the card's campaign state, pin and deletion time to the row of its card id; returns
     * the number of updated rows.
     */
    internal fun updateCard(card: Card): Int {
        val metaData = card.metaData
        // A stored click stays: the card may be a copy from before it.
        val stored = queryCards(WhereClause("card_id = ? ", arrayOf(card.cardId))).firstOrNull()
        if (stored?.campaignState?.isClicked == true) metaData.campaignState.isClicked = true
        val values = ContentValues()
        values.put("campaign_state", CampaignStateMapper.toJson(metaData.campaignState).toString())
        values.put("is_pinned", if (metaData.isPinned) 1 else 0)
        values.put("deletion_time", metaData.deletionTime)
        return dbAdapter.update(TABLE_NAME, values, WhereClause("card_id = ? ", arrayOf(card.cardId)))
    }

    /**
     * Marks the stored card clicked, its other counts kept; returns the number of updated rows.
     */
    fun markClicked(cardId: String): Int {
        val stored = queryCards(WhereClause("card_id = ? ", arrayOf(cardId))).firstOrNull() ?: return 0
        stored.campaignState.isClicked = true
        val values = ContentValues()
        values.put("campaign_state", CampaignStateMapper.toJson(stored.campaignState).toString())
        return dbAdapter.update(TABLE_NAME, values, WhereClause("card_id = ? ", arrayOf(cardId)))
    }

    /**
     * Marks the card deleted on this device; it is no longer shown.
     */
    fun markDeleted(cardId: String): Int {
        val values = ContentValues()
        values.put("is_deleted", 1)
        return dbAdapter.update(TABLE_NAME, values, WhereClause("card_id = ? ", arrayOf(cardId)))
    }

    /**
     * The cards deleted on this device and not yet removed from the store.
     */
    fun getDeletedCards(): List<CardEntity> = queryCards(WhereClause("is_deleted = ? ", arrayOf("1")))

    fun deleteCard(cardId: String): Int =
        dbAdapter.delete(TABLE_NAME, WhereClause("card_id = ? ", arrayOf(cardId)))

    /**
     * Deletes every stored card and the cards preferences.
     */
    fun clearData() {
        dbAdapter.delete(TABLE_NAME, null)
        preferences.preferences.remove(STATS_LAST_SYNC_TIME)
    }

    private fun queryCards(whereClause: WhereClause?): List<CardEntity> {
        var cursor: Cursor? = null
        try {
            cursor = dbAdapter.query(TABLE_NAME, QueryParams(TableColumns.CARD_COLUMNS, whereClause))
            val cards = ArrayList<CardEntity>()
            while (cursor != null && cursor.moveToNext()) {
                readCard(cursor)?.let { cards.add(it) }
            }
            return cards
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag getAllCards() : " }
            return emptyList()
        } finally {
            cursor?.close()
        }
    }

    // Columns in TableColumns.CARD_COLUMNS order; the payload is stored encrypted when storage
    // encryption is on.
    private fun readCard(cursor: Cursor): CardEntity? {
        return try {
            CardEntity(
                cursor.getLong(0),
                cursor.getString(1),
                VisibilityStatus.valueOf(cursor.getString(4)),
                cursor.getString(2),
                cursor.getLong(5),
                JsonFormat.default.decodeFromString(
                    JsonObject.serializer(),
                    StorageEncryption.decrypt(context, cursor.getString(6), sdkInstance)
                ),
                cursor.getInt(7) == 1,
                CampaignStateMapper.fromJson(JSONObject(cursor.getString(3))),
                cursor.getLong(8),
                cursor.getInt(9) == 1,
                cursor.getInt(10) == 1,
                cursor.getInt(11)
            )
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag getAllCards() : skipping a card that can't be read" }
            null
        }
    }

    companion object {
        const val TABLE_NAME = "CARDS"

        const val STATS_LAST_SYNC_TIME = "card_stats_last_sync_time"

        // Stats are synced at most once a day.
        const val STATS_SYNC_INTERVAL = 24 * 60 * 60 * 1000L
    }
}
