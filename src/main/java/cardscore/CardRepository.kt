package cardscore

import android.content.Context
import api.response.RequestMethod
import api.response.SuccessResponse
import app.cards.network.DeleteCardsData
import app.cards.network.DeleteCardsPayload
import app.cards2.CardRegistry
import cards.internal.model.CardActivityData
import cards.internal.model.CardEntity
import cards.model.CampaignState
import cards.model.VisibilityStatus
import core.model.SdkInstance
import core.time.TimeUtils
import java.util.UUID
import json.JsonFormat
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.json.JSONObject
import restclient.RestClient
import restutils.RestUtils

/**
 * The cards data of one SDK instance: the stored cards and the card activity the server is told
 * about.
 */
class CardRepository(private val context: Context, private val sdkInstance: SdkInstance) {

    private val tag = "CardsCore_3.4.0_CardRepository"

    val localStore = CardLocalStore(context, sdkInstance)

    /**
     * The cards to show, visible and not deleted.
     */
    fun getCards(): List<CardEntity> = localStore.getVisibleCards()

    /**
     * A delivered card is no longer new.
     */
    fun markCardDelivered(cardId: String) {
        localStore.updateNewCardState(cardId, false)
    }

    fun clearData() {
        localStore.clearData()
    }

    /**
     * Sends the activity of the cards with pending updates. Once sent, their ids move from pending
     * to synced; on a failure they stay pending for the next flush.
     */
    fun flushUpdates() {
        val stats = CardRegistry.getCardStats(sdkInstance)
        val pendingIds = synchronized(stats.pendingIds) { stats.pendingIds.toSet() }
        if (pendingIds.isEmpty()) return
        val activity = localStore.getAllCards().filter { it.cardId in pendingIds }.map { toActivity(it) }
        if (sendStats(activity)) {
            stats.pendingIds.removeAll(pendingIds)
            stats.syncedIds.addAll(pendingIds)
        }
    }

    /**
     * Sends the activity of every stored card and keeps the time of the sync, which the stats task
     * reads to space out syncs.
     */
    fun syncCardStats() {
        val activity = localStore.getAllCards().map { toActivity(it) }
        if (sendStats(activity)) {
            localStore.preferences.preferences.putLong(CardLocalStore.STATS_LAST_SYNC_TIME, TimeUtils.currentTimeMillis())
        }
    }

    /**
     * Asks the server for the cards of this instance, telling it the ids stored here. Cards in the
     * answer are stored, new ones as new and visible; cards named in deleted_card_ids are deleted.
     * Returns whether anything stored changed; a failed request changes nothing. The fields of
     * identifiers, when given, go along in the request.
     */
    fun syncCards(identifiers: JsonObject? = null): Boolean {
        val storedCards = localStore.getAllCards()
        val body = buildJsonObject {
            put("request_id", UUID.randomUUID().toString())
            put("card_ids", JsonArray(storedCards.map { JsonPrimitive(it.cardId) }))
            identifiers?.forEach { (name, value) -> put(name, value) }
        }
        val response = post("v1/cards/sync", body) ?: return false
        val syncData = JSONObject(response)
        var hasUpdates = false
        val deletedIds = syncData.optJSONArray("deleted_card_ids")
        if (deletedIds != null) {
            for (i in 0 until deletedIds.length()) {
                if (localStore.deleteCard(deletedIds.getString(i)) > 0) hasUpdates = true
            }
        }
        val cards = syncData.optJSONArray("cards") ?: return hasUpdates
        val now = TimeUtils.currentTimeMillis()
        for (i in 0 until cards.length()) {
            val cardJson = cards.getJSONObject(i)
            val cardId = cardJson.getString("id")
            val stored = storedCards.firstOrNull { it.cardId == cardId }
            // The server's user activity is taken over; a card without any is new to this device.
            val activity = cardJson.optJSONObject("user_activity")
            val campaignState = stored?.campaignState ?: CampaignState(
                0L,
                activity?.optBoolean("is_clicked", false) ?: false,
                activity?.optLong("first_delivered", now) ?: now,
                activity?.optLong("first_seen", -1L) ?: -1L,
                activity?.optLong("show_count", 0L) ?: 0L
            )
            val displayControls = cardJson.optJSONObject("display_controls")
            localStore.saveCard(
                CardEntity(
                    stored?.id ?: -1L,
                    cardId,
                    stored?.visibilityStatus ?: VisibilityStatus.SHOW,
                    cardJson.optString("category", ""),
                    now,
                    JsonFormat.default.decodeFromString(JsonObject.serializer(), cardJson.toString()),
                    displayControls?.optBoolean("is_pin", false) ?: false,
                    campaignState,
                    stored?.deletionTime ?: -1L,
                    stored?.isNewCard ?: true,
                    false,
                    cardJson.optInt("priority", 0)
                )
            )
            hasUpdates = true
        }
        return hasUpdates
    }

    /**
     * Tells the server of the cards deleted on this device and, once it has them, drops them from
     * the store; on a failure they stay for the next sync.
     */
    fun syncDeletedCards() {
        val deleted = localStore.getDeletedCards().map { it.cardId }
        if (deleted.isEmpty()) return
        val payload = DeleteCardsPayload(
            UUID.randomUUID().toString(),
            listOf(DeleteCardsData(emptyList(), deleted)),
            JsonObject(emptyMap())
        )
        val body = JsonFormat.default.encodeToJsonElement(DeleteCardsPayload.serializer(), payload) as JsonObject
        if (post("v1/cards/delete", body) == null) return
        deleted.forEach { localStore.deleteCard(it) }
    }

    private fun toActivity(card: CardEntity): CardActivityData {
        val campaignState = card.campaignState
        return CardActivityData(
            cardId = card.cardId,
            showCount = campaignState.totalShowCount,
            firstDelivered = campaignState.firstReceived,
            firstSeen = campaignState.firstSeen,
            isClicked = campaignState.isClicked
        )
    }

    /**
     * Posts the activity to the stats endpoint. Nothing is sent for an empty list; false means not
     * sent.
     */
    private fun sendStats(activity: List<CardActivityData>): Boolean {
        if (activity.isEmpty()) return false
        val body: JsonObject = buildJsonObject {
            put("request_id", UUID.randomUUID().toString())
            put("data", JsonFormat.default.encodeToJsonElement(ListSerializer(CardActivityData.serializer()), activity))
        }
        return post("v1/cards/stats", body) != null
    }

    /**
     * Posts body to path under the base URL set in the SDK configuration, followed by the app id.
     * Returns the answer's body, or null without a base URL, on a failure or an answer other than
     * 2xx.
     */
    private fun post(path: String, body: JsonObject): String? {
        if (sdkInstance.initConfig.networkRequestConfig.domainConfig.customBaseDomain.isEmpty()) {
            sdkInstance.logger.log(2) { "$tag post() : No base URL configured." }
            return null
        }
        return try {
            val uri = RestUtils.getBaseUriBuilder(sdkInstance)
                .appendEncodedPath(path)
                .appendEncodedPath(sdkInstance.initConfig.appId)
                .build()
            val requestBuilder = RestUtils.getBaseRequestBuilder(
                uri, RequestMethod.POST, sdkInstance, RestUtils.getBaseRequest(context, sdkInstance), false
            )
            requestBuilder.addBody(body)
            val response = RestClient(requestBuilder.build(), sdkInstance).execute()
            sdkInstance.logger.log { "$tag post() : $path response: ${response.javaClass.simpleName}" }
            (response as? SuccessResponse)?.data
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag post() : $path " }
            null
        }
    }
}
