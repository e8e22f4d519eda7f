package app.cards2

import cards.internal.model.accessibility.AccessibilityData
import cards.internal.model.keys.AccessibilityKey
import cards.model.Card
import analytics.core.PropertiesBuilderLog
import android.content.Context
import app.core2.SyncCallback
import app.functions.ContextUtils
import app.media.ThreadSafeHolder
import app.model.GeoLocation
import app.tasks2.SdkUtils
import app.userstate.UserStateData
import cards.model.SyncCompleteData
import cards.model.enums.CardSyncType
import core.model.SdkInstance
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import logging.Logger2
import json.JsonFormat
import mapper.IdentifierMapper
import network.model.UserIdentifiers
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Date

/**
 * Two roles behind one name. Built with an SDK instance it keeps the cards sync state of that
 * instance: whether a sync runs, the immediate syncs waiting for it, and the user identities the
 * last sync was made for. Built with kind 2 it is the attribute builder of a tracked event.
 */
class CardSyncManager {

    lateinit var sdkInstance: SdkInstance

    // Set while a sync runs; immediate syncs asked for meanwhile wait in pendingImmediateSyncs.
    var running = false

    @JvmField
    val pendingImmediateSyncs = ArrayList<Pair<UserStateData, WeakReference<SyncCallback>>>()

    @JvmField
    var userIdentities: Map<String, String> = emptyMap()

    @JvmField
    var previouslySyncedUid: String? = null

    private val generalAttributes = JSONObject()

    val dateTimeAttributes = LinkedHashMap<String, Date>()

    private val locationAttributes = LinkedHashMap<String, GeoLocation>()

    // An event is interactive unless the caller clears this.
    var isInteractive = true

    // The categories payload for Dart: the categories, the all-cards tab, accessibility texts and the cards.
    var categories: List<String> = emptyList()

    var shouldShowAllTab = false

    var accessibility: Map<AccessibilityKey, AccessibilityData> = emptyMap()

    internal var cards: List<Card> = emptyList()

    constructor(sdkInstance: SdkInstance) {
        this.sdkInstance = sdkInstance
    }

    constructor(kind: Int)

    /**
     * True when the identifiers name a unique id other than the one the last sync was made for, so
     * the sync has to carry them.
     */
    fun isUniqueIdBlocked(identifiers: UserStateData): Boolean {
        val uniqueId = IdentifierMapper.toUserIdentifiers(identifiers).uniqueId
        return uniqueId != null && uniqueId != previouslySyncedUid
    }

    /** A sync without identifiers and without a callback; running is left as it is. */
    fun sync(context: Context, syncType: CardSyncType) {
        fetchCardsFromServer(context, syncType, null, null)
    }

    /**
     * A sync carrying the user identifiers in payload, which become the ones the last sync was
     * made for. Clears running and then starts the next pending immediate sync.
     */
    fun syncWithPayload(
        context: Context,
        syncType: CardSyncType,
        callback: WeakReference<SyncCallback>,
        payload: JsonObject
    ) {
        try {
            sdkInstance.logger.log(message = SyncManagerMessage(this, 7))
            if (fetchCardsFromServer(context, syncType, callback, payload)) {
                previouslySyncedUid = (payload["uid"] as? JsonPrimitive)?.takeIf { it.isString }?.content
                userIdentities = (payload["user_identities"] as? JsonObject)
                    ?.mapValues { (_, value) -> (value as? JsonPrimitive)?.content ?: value.toString() }
                    ?: emptyMap()
                sdkInstance.logger.log(message = SyncManagerMessage(this, 8))
                sdkInstance.logger.log(message = SyncManagerMessage(this, 9))
            }
        } finally {
            running = false
            triggerPendingSync(context)
        }
    }

    /** A sync of all cards. Clears running and then starts the next pending immediate sync. */
    fun syncAll(context: Context, syncType: CardSyncType, callback: WeakReference<SyncCallback>) {
        try {
            sdkInstance.logger.log(message = SyncManagerMessage(this, 6))
            fetchCardsFromServer(context, syncType, callback, null)
        } finally {
            running = false
            triggerPendingSync(context)
        }
    }

    /**
     * Runs the cards sync of the instance's repository and reports it to the callback, if it is
     * still there. False when the SDK or account is off or the sync failed.
     */
    private fun fetchCardsFromServer(
        context: Context,
        syncType: CardSyncType,
        callback: WeakReference<SyncCallback>?,
        payload: JsonObject?
    ): Boolean {
        try {
            if (!SdkUtils.isSdkEnabled(sdkInstance) || !SdkUtils.isAccountEnabled(sdkInstance)) {
                sdkInstance.logger.log(message = SyncManagerMessage(this, 1))
                return false
            }
            val hasUpdates = CardRegistry.getCardRepository(context, sdkInstance).syncCards(payload)
            callback?.get()?.onSyncComplete(SyncCompleteData(ContextUtils.getAccountMeta(sdkInstance), syncType, hasUpdates))
            return true
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = SyncManagerMessage(this, 2))
            return false
        }
    }

    /**
     * Takes the oldest pending immediate sync, if no sync runs. One for the identifiers just
     * synced is dropped; the others sync with their identifiers.
     */
    private fun triggerPendingSync(context: Context) {
        try {
            val (identifiers, callback) = synchronized(CardSyncManager::class.java) {
                sdkInstance.logger.log(message = SyncManagerMessage(this, 10))
                if (running || pendingImmediateSyncs.isEmpty()) return
                pendingImmediateSyncs.removeAt(0)
            }
            if (!isUniqueIdBlocked(identifiers)) {
                // The sync that just ended was made for these identifiers.
                sdkInstance.logger.log(message = SyncManagerMessage(this, 5))
                triggerPendingSync(context)
                return
            }
            running = true
            val payload = JsonFormat.default.encodeToJsonElement(
                UserIdentifiers.serializer(),
                IdentifierMapper.toUserIdentifiers(identifiers)
            ) as JsonObject
            syncWithPayload(context, CardSyncType.IMMEDIATE, callback, payload)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = SyncManagerMessage(this, 0))
        }
    }

    /**
     * The value comes first and the attribute name second. A blank name or a null value is left
     * out. Dates and locations are kept apart from the other values.
     */
    fun addAttribute(value: Any?, name: String): CardSyncManager {
        if (name.isBlank() || value == null) return this
        when (value) {
            is Date -> dateTimeAttributes[name] = value
            is GeoLocation -> locationAttributes[name] = value
            // A value JSON can't hold, such as NaN, is logged and left out.
            else -> try {
                generalAttributes.put(name, value)
            } catch (t: Throwable) {
                Logger2.print(1, t, message = PropertiesBuilderLog(this, 2))
            }
        }
        return this
    }

    /**
     * The attributes of the event: the plain values, each date as epoch milliseconds and each
     * location as its latitude and longitude. A non-interactive event carries N_I_E = 1.
     */
    fun attributes(): JSONObject {
        val attributes = JSONObject(generalAttributes.toString())
        for ((name, date) in dateTimeAttributes) {
            attributes.put(name, date.time)
        }
        for ((name, location) in locationAttributes) {
            attributes.put(name, JSONObject().put("latitude", location.latitude).put("longitude", location.longitude))
        }
        if (!isInteractive) attributes.put("N_I_E", 1)
        return attributes
    }

    companion object {
        // One sync manager per instance id.
        @JvmField
        val holder = ThreadSafeHolder(15)
    }
}
