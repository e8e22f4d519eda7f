package app.cards2

import cards.internal.model.accessibility.AccessibilityData
import cards.internal.model.keys.AccessibilityKey
import cards.model.Card
import analytics.core.PropertiesBuilderLog
import app.core2.SyncCallback
import app.media.ThreadSafeHolder
import app.model.GeoLocation
import app.userstate.UserStateData
import core.model.SdkInstance
import logging.Logger2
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
