/*
 * Converts card feed models to org.json payloads and parses them back, and also holds assorted
 * platform helpers. Serializing goes from toCardsDataJson, toCategoriesPayload or
 * toSyncCompleteJson, each wrapping an accountMeta object and a data object. From there it goes
 * down through toCardsJson, which nests template, containers, widgets, styles and actions, and
 * through toActionsJson and toAccessibilityJson. parseCard reverses the card shape using the same
 * meta_data key names, and parseEventMapping turns a mapping object into an EventMapping. The
 * other helpers build proxies and Handlers, read rounded display corners, and convert health
 * record metadata and time ranges between app models and platform or proto types.
 */
package app.feed

import cards.template.CardTemplate
import cards.model.Action
import cards.internal.model.keys.AccessibilityKey
import cards.model.enums.NavigationType
import platform.PlatformMapper
import eventmapping.EventMapping
import eventmapping.EventType
import eventmapping.MappingMethod
import eventmapping.MappingParameter
import eventmapping.MappingPathElement
import app.core2.SharedInstanceHolder
import app.cards2.CardSyncManager
import cardscore.MarshallingHelper
import app.logging.JsonUtils
import app.functions.ContextUtils
import healthconnect2.PlatformEnumMaps
import app.model.AccountMeta
import app.push.AppUtils
import app.style.ButtonStyle
import app.style.TextStyle
import app.model.AccountMeta as InstanceMeta
import cards.model.Card
import cards.model.CardData
import cards.model.DisplayControl
import cards.model.MetaData
import cards.model.Showtime
import cards.model.SyncCompleteData
import datamap.CardBuilder
import androidx.core.os.HandlerCompat
import records.DataOriginModel
import records.DeviceModel
import records.RecordMetadata
import timerange.TimeRangeModel
import kotlinx.serialization.json.JsonElement
import corner.CornerInfo
import sdk.startup.CampaignStateMapper
import cards.internal.model.accessibility.AccessibilityData

import android.health.connect.datatypes.DataOrigin
import android.health.connect.datatypes.Metadata
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Display
import android.view.RoundedCorner

import androidx.health.platform.client.proto.r1_2

import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply the payload and a way to copy themselves with one action replaced; the
 * serializing and parsing helpers all live on the companion and need no instance.
 */
abstract class CardJsonMapper {
    abstract val payload: Any?

    abstract fun copyWithAction(actionKey: String, updatedAction: Function1<*, *>): CardJsonMapper

    companion object {
        /**
         * Builds one JSON object per action in list order, and an empty list yields an empty
         * array. Each object carries the lowercased kind name, the raw value, a type string chosen
         * from the navigation type, and the kvPairs map converted by AppUtils.mapToJson.
         */
        fun toActionsJson(actionList: List<Action>): JSONArray {
            val actionsArray = JSONArray()
            for (action in actionList) {
                val actionObj =
                    JSONObject().put("name", action.kind.name.lowercase())
                        .put("value", action.value).put(
                            "type",
                            when (action.navigationType) {
                                // The when is used as a value with no else branch, so it must
                                // cover every NavigationType constant; for example DEEPLINK is
                                // written as "deepLink" and RICHLANDING as "richLanding".
                                NavigationType.DEEPLINK -> "deepLink"
                                NavigationType.RICHLANDING -> "richLanding"
                                NavigationType.SCREENNAME -> "screenName"
                            }
                        ).put("kvPairs", AppUtils.mapToJson(action.kvPairs as Map<String?, Any?>))
                actionsArray.put(actionObj)
            }
            return actionsArray
        }

        /**
         * A null cardData still yields both keys: an empty cards array and an empty accessibility
         * object, alongside the category and the appId-only accountMeta.
         */
        internal fun toCardsDataJson(
            accountMeta: InstanceMeta,
            cardData: CardData?,
            category: String,
        ): JSONObject {
            return JSONObject().put("accountMeta", toInstanceMetaJson(accountMeta)).put(
                "data",
                JSONObject().put("cards", CardJsonMapper.toCardsJson(cardData?.cards ?: emptyList()))
                    .put("category", category)
                    .put(
                        "accessibility",
                        toAccessibilityJson((cardData?.staticImagesAccessibilityData ?: emptyMap()) as Map<AccessibilityKey, AccessibilityData>)
                    )
            )
        }

        /**
         * Wraps the category names in the same accountMeta plus data envelope; a null list gives
         * an empty categories array rather than leaving the key out.
         */
        fun toCategoriesJson(categories: List<String>?, accountMeta: InstanceMeta) =
            JSONObject()
                .put("accountMeta", toInstanceMetaJson(accountMeta))
                .put(
                    "data",
                    JSONObject().put(
                        "categories",
                        JSONArray().apply { categories?.forEach { put(it) } }
                    )
                )

        /**
         * Every field falls back when syncManager or one of its properties is null. Example: a
         * null syncManager gives data with categories [], shouldShowAllTab false, accessibility {}
         * and cards [].
         */
        fun toCategoriesPayload(syncManager: CardSyncManager?, accountMeta: InstanceMeta) =
            JSONObject()
                .put("accountMeta", toInstanceMetaJson(accountMeta))
                .put(
                    "data", JSONObject().put(
                        "categories",
                        JSONArray().apply {
                            syncManager?.categories?.forEach {
                                put(it)
                            }
                        })
                        .put("shouldShowAllTab", syncManager?.shouldShowAllTab ?: false)
                        .put(
                            "accessibility",
                            toAccessibilityJson(syncManager?.accessibility ?: emptyMap())
                        )
                        .put("cards", toCardsJson(syncManager?.cards ?: emptyList()))
                )

        /**
         * Unlike the other envelopes, accountMeta here goes through AppUtils.accountMetaToJson
         * instead of toInstanceMetaJson. A null data is written as JSONObject.NULL, because
         * putting a plain null into an org.json object removes the key instead of storing null.
         */
        internal fun toSyncCompleteJson(data: SyncCompleteData?, accountMeta: AccountMeta): JSONObject {
            return JSONObject()
                .put(
                    "accountMeta", AppUtils.accountMetaToJson(accountMeta)
                )
                .put(
                    "data",
                    JSONObject()
                        .put(
                            "syncCompleteData",
                            data?.let {
                                // hasUpdates is copied as is, and syncType is written by its enum
                                // constant name.
                                JSONObject()
                                    .put("hasUpdates", it.hasUpdates)
                                    .put("syncType", it.syncType.name)
                            } ?: JSONObject.NULL
                        )
                )
        }

        /**
         * Only appId is written; any other field of the account meta stays out of the envelopes
         * that use this.
         */
        fun toInstanceMetaJson(accountMeta: InstanceMeta): JSONObject =
            JSONObject().put("appId", accountMeta.appId)

        /**
         * Serializes each card in order into its identity and category, then template_data with a
         * lowercased template type, kvPairs and containers, then meta_data. Key names such as
         * template_data, meta_data, display_controls and campaignState are the ones parseCard
         * reads back.
         */
        internal fun toCardsJson(cards: List<Card>): JSONArray {
            return JSONArray().apply {
                for (card in cards) {
                    put(
                        JSONObject().put("id", card.id).put("card_id", card.cardId)
                            .put("category", card.category)
                            .put("template_data", card.template.let { t ->
                                JSONObject().put("type", t.type.lowercase()).put(
                                    "kvPairs",
                                    AppUtils.mapToJson(t.kvPairs as Map<String?, Any?>)
                                )
                                    .put("containers", JSONArray().apply {
                                        // Each container writes its id, type, widgets, its own
                                        // action list via toActionsJson, and a style holding only
                                        // bgColor from the style value, or JSONObject.NULL when it
                                        // has no style.
                                        for (c in t.containers) {
                                            put(
                                                JSONObject().put("id", c.id).put("type", c.type)
                                                    .put("widgets",
                                                        JSONArray().apply {
                                                            // Widgets keep list order; the widget type is its
                                                            // lowercased enum constant name, and content is
                                                            // copied unchanged.
                                                            for (w in c.widgetList) {
                                                                put(
                                                                    JSONObject().put("id", w.id)
                                                                        .put(
                                                                            "type",
                                                                            w.widgetType.name.lowercase()
                                                                        ).put("content", w.content)
                                                                        .put(
                                                                            "style",
                                                                            w.style?.let { s ->
                                                                                JSONObject().put(
                                                                                    "bgColor",
                                                                                    s.data as String?
                                                                                ).let {
                                                                                    // bgColor always comes from the style's data cast to
                                                                                    // String?, so a null data leaves bgColor out.
                                                                                    // fontSize is added only for a TextStyle or a
                                                                                    // ButtonStyle, and any other style type gets bgColor
                                                                                    // alone. A missing style becomes JSONObject.NULL so
                                                                                    // the key stays present.
                                                                                    if (s is TextStyle) it.put(
                                                                                        "fontSize",
                                                                                        s.fontSize
                                                                                    ) else it
                                                                                }.let {
                                                                                    if (s is ButtonStyle) it.put(
                                                                                        "fontSize",
                                                                                        s.fontSize
                                                                                    ) else it
                                                                                }
                                                                            } ?: JSONObject.NULL)
                                                                        .put("actions",
                                                                            toActionsJson(w.actionList))
                                                                        .apply {
                                                                            // The accessibility key is written only when the
                                                                            // widget has meta; with no meta the key is absent
                                                                            // rather than null.
                                                                            w.meta?.let {
                                                                                put(
                                                                                    "accessibility",
                                                                                    AppUtils.accessibilityDataToJson(
                                                                                        it
                                                                                    )
                                                                                )
                                                                            }
                                                                        })
                                                            }
                                                        }).put("actions", toActionsJson(c.action))
                                                    .put("style", c.style?.let { s ->
                                                        JSONObject().put("bgColor", s.value)
                                                    } ?: JSONObject.NULL)
                                            )
                                        }
                                    })
                            })
                            .apply {
                                // meta_data mirrors MetaData: deletion and update times, display
                                // controls, campaign state counters, a free-form metaData map, the
                                // new-card flag and the raw campaignPayload.
                                card.metaData.apply {
                                    put("meta_data", JSONObject().put("deletionTime", deletionTime)
                                        .put("updated_at", updatedTime)
                                        .put("display_controls", displayControl.let {
                                            // Several keys differ from the model property names:
                                            // maxCount is written as max_times_to_show and
                                            // isPinned as is_pin, and the show time becomes a
                                            // nested start_time and end_time object.
                                            JSONObject().put("expire_at", it.expireAt)
                                                .put("expire_after_seen", it.expireAfterSeen)
                                                .put("expire_after_delivered", it.expireAfterDelivered)
                                                .put("max_times_to_show", it.maxCount)
                                                .put("is_pin", it.isPinned)
                                                .put("show_time", it.showtime.let { st: Showtime ->
                                                    JSONObject().put("start_time", st.startTime)
                                                        .put("end_time", st.endTime)
                                                })
                                        }).put("campaignState", campaignState.let {
                                            // Campaign state is written as five fields:
                                            // localShowCount, isClicked, firstReceived, firstSeen
                                            // and totalShowCount.
                                            JSONObject().put("localShowCount", it.localShowCount)
                                                .put("isClicked", it.isClicked)
                                                .put("firstReceived", it.firstReceived)
                                                .put("firstSeen", it.firstSeen)
                                                .put("totalShowCount", it.totalShowCount)
                                        }).put("metaData", AppUtils.mapToJson(metaData as Map<String?, Any?>))
                                        .put("isNewCard", isNewCard)
                                        .put("campaignPayload", campaignPayload))
                                }
                            })
                    }
                }
            }

        /**
         * Each map entry becomes one key chosen by its accessibility key, with its data serialized
         * by AppUtils.accessibilityDataToJson; an empty map gives an empty object. Example: an
         * entry for PIN_CARD is written under "pinned_card".
         */
        fun toAccessibilityJson(staticImagesAccessibilityData: Map<AccessibilityKey, AccessibilityData>): JSONObject {
            // Convert staticImagesAccessibilityData to JSON
            return JSONObject(
                staticImagesAccessibilityData.map { (k, v) ->
                    when (k) {
                        // The when has no else, so every AccessibilityKey constant needs a key
                        // name here for this to compile.
                        AccessibilityKey.EMPTY_STATE -> "no_cards"
                        AccessibilityKey.PIN_CARD -> "pinned_card"
                        AccessibilityKey.LOADING_PLACE_HOLDER -> "place_holder"
                    } to AppUtils.accessibilityDataToJson(v)
                }.toMap()
            )
        }

        /**
         * Parsing needs template_data, id, card_id, meta_data, display_controls and campaignState;
         * each is read with a get call, so a missing one throws JSONException. Optional fields
         * fall back: category to "", deletionTime and updated_at to -1, isNewCard to false, and
         * metaData and campaignPayload to empty objects. If the template parser returns null, the
         * whole call throws JSONException, so callers never get a card without a template.
         */
        internal fun parseCard(cardJson: JSONObject): Card {
            // The template is parsed by a MarshallingHelper built on the shared instance from
            // SharedInstanceHolder, so this call reads that shared state.
            return MarshallingHelper(SharedInstanceHolder.getInstance())
                .parseCardJson(cardJson.getJSONObject("template_data"))?.let { template ->
                    Card(
                        id = cardJson.getLong("id"),
                        cardId = cardJson.getString("card_id"),
                        category = cardJson.optString("category", ""),
                        template = template,
                        metaData = cardJson.getJSONObject("meta_data").let { meta ->
                            // Display controls are read into a generic JSON tree first, then decoded.
                            val displayControl = JsonUtils.instance.decodeFromJsonElement(
                                DisplayControl.serializer(),
                                JsonUtils.instance.decodeFromString(
                                    JsonElement.serializer(),
                                    meta.getJSONObject("display_controls").toString()
                                )
                            )
                            // isPinned is copied from the decoded display controls, so the pin
                            // flag on MetaData and on its displayControl agree after parsing.
                            MetaData(
                                isPinned = displayControl.isPinned,
                                campaignState = CampaignStateMapper.fromJson(
                                    meta.getJSONObject("campaignState")
                                ),
                                deletionTime = meta.optLong("deletionTime", -1L),
                                displayControl = displayControl,
                                metaData = ContextUtils.jsonToMap(
                                    jsonObject = meta.optJSONObject("metaData")
                                        ?: JSONObject()
                                ),
                                isNewCard = meta.optBoolean("isNewCard", false),
                                updatedTime = meta.optLong("updated_at", -1L),
                                campaignPayload = meta.optJSONObject("campaignPayload")
                                    ?: JSONObject()
                            )
                        })
                } ?: throw JSONException("Error Parsing JSON payload")
        }

        /**
         * Required keys are event_name, method, event_type, app_version and path, and a missing
         * one throws JSONException. method and event_type are uppercased and looked up with
         * valueOf, which throws IllegalArgumentException for a name that matches no constant.
         */
        fun parseEventMapping(mapping: JSONObject): EventMapping {
            val eventName = mapping.getString("event_name")

            val methodString = mapping.getString("method")
            // Locale.ENGLISH keeps uppercasing independent of the device locale; under a Turkish
            // locale a lowercase i would otherwise become a dotted capital İ and miss the
            // constant.
            val method = MappingMethod.valueOf(methodString.uppercase(Locale.ENGLISH))

            val eventTypeString = mapping.getString("event_type")
            val eventType = EventType.valueOf(eventTypeString.uppercase(Locale.ENGLISH))

            val appVersion = mapping.getString("app_version")

            // Path elements keep array order; each entry must be a JSON object, otherwise
            // getJSONObject throws.
            val pathArray = mapping.getJSONArray("path")
            val path = mutableListOf<MappingPathElement>()
            val pathLength = pathArray.length()
            if (pathLength > 0) {
                for (i in 0 until pathLength) {
                    val pathElementJson = pathArray.getJSONObject(i)
                    path.add(MappingPathElement(pathElementJson))
                }
            }

            // Without path_type the path is taken as "absolute".
            val pathType = mapping.optString("path_type", "absolute")

            // parameters is optional: when it is absent or empty the mapping gets an empty list,
            // never null.
            val parametersArray = mapping.optJSONArray("parameters")
            val parameters = mutableListOf<MappingParameter>()
            if (parametersArray != null) {
                val parametersLength = parametersArray.length()
                if (parametersLength > 0) {
                    for (i in 0 until parametersLength) {
                        val parameterJson = parametersArray.getJSONObject(i)
                        parameters.add(MappingParameter(parameterJson))
                    }
                }
            }

            // optString without a default yields an empty string, so an absent component_id or
            // activity_name becomes "" rather than null.
            val componentId = mapping.optString("component_id")
            val activityName = mapping.optString("activity_name")

            return EventMapping(
                eventName = eventName,
                method = method,
                eventType = eventType,
                appVersion = appVersion,
                path = path,
                parameters = parameters,
                componentId = componentId,
                pathType = pathType,
                activityName = activityName
            )
        }

        /**
         * Returns a fresh, unconfigured builder on each call.
         */
        fun newCardBuilder(): CardBuilder {
            return CardBuilder()
        }

        /**
         * Creates a builder and runs the configuration lambda on it before returning it, so
         * callers can set fields inside one block.
         */
        fun buildCardBuilder(builder: CardBuilder.() -> Unit): CardBuilder {
            return CardBuilder().apply(builder)
        }

        /**
         * Throws JSONException when the object has no data key or its value is not an object.
         */
        fun getDataObject(jsonObject: JSONObject): JSONObject {
            return jsonObject.getJSONObject("data")
        }

        /**
         * Example: message "count" and value 3 give "count value: 3".
         */
        fun describeValue(value: Any, message: String): String {
            return "$message value: $value"
        }

        /**
         * Returns null when no handler is given. Otherwise it creates a dynamic proxy for the
         * single interface through this class's class loader, routing every call to the handler,
         * and cast checks the result against the interface.
         */
        inline fun createProxy(interfaceClass: Class<*>, handler: InvocationHandler?): Any? {
            if (handler == null) {
                return null
            }
            val classLoader = CardJsonMapper::class.java.classLoader
            val interfaces = arrayOf(interfaceClass)
            @Suppress("UNCHECKED_CAST")
            val proxyInstance = Proxy.newProxyInstance(classLoader, interfaces, handler)
            return interfaceClass.cast(proxyInstance)
        }

        /**
         * On API 28 and above, HandlerCompat.createAsync does the work. Below that, the
         * Handler(Looper, Callback, boolean) constructor is looked up by reflection and called
         * with a null callback and true. If it cannot be found, accessed or instantiated, a
         * warning is logged and a plain Handler(looper) is returned.
         */
        inline fun createHandler(looper: Looper): Handler {
            if (Build.VERSION.SDK_INT >= 28) {
                return HandlerCompat.createAsync(looper)
            }

            try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                    looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
                return constructor.newInstance(looper, null, true)
            } catch (e: IllegalAccessException) {
                // Log the exception and fall through to the default handler creation.
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
            } catch (e: InstantiationException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
            } catch (e: NoSuchMethodException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
            } catch (ite: InvocationTargetException) {
                // An exception thrown inside the constructor itself is not swallowed: a
                // RuntimeException or Error is rethrown as is, and any other cause is wrapped in a
                // RuntimeException.
                val cause = ite.cause
                when (cause) {
                    is RuntimeException -> throw cause
                    is Error -> throw cause
                    else -> throw RuntimeException(cause)
                }
            }
            return Handler(looper)
        }

        /**
         * Returns null for an absent key instead of the empty string that optString gives, so
         * callers can tell a missing key from an empty one.
         */
        inline fun JSONObject.optStringOrNull(name: String): String? {
            return if (has(name)) getString(name) else null
        }

        /**
         * Rounded corner data exists only from API 31. On older versions, or when the display
         * reports no corner at that position, null is returned. Platform positions are renumbered
         * clockwise from the top left, 0 to 3, and any other value throws
         * IllegalArgumentException.
         */
        inline fun getRoundedCornerInfo(display: Display, position: Int): CornerInfo? {
            if (Build.VERSION.SDK_INT >= 31) {
                display.getRoundedCorner(position)?.let { corner ->
                    return CornerInfo(
                        position = when (corner.position) {
                            RoundedCorner.POSITION_TOP_LEFT -> 0
                            RoundedCorner.POSITION_TOP_RIGHT -> 1
                            RoundedCorner.POSITION_BOTTOM_RIGHT -> 2
                            RoundedCorner.POSITION_BOTTOM_LEFT -> 3
                            else -> throw IllegalArgumentException(
                                "Invalid position: " + corner.position
                            )
                        },
                        radius = corner.radius,
                        center = corner.center,
                    )
                }
            }
            return null
        }

        /**
         * Shifts positions 0 through 13 up by one; anything else, including negatives and 14 or
         * more, maps to 0. Example: 5 gives 6, and 14 gives 0.
         */
        inline fun toOneBased(position: Int): Int {
            return when (position) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                7 -> 8
                8 -> 9
                9 -> 10
                10 -> 11
                11 -> 12
                12 -> 13
                13 -> 14
                else -> 0
            }
        }

        /**
         * Only the package name is carried into the platform DataOrigin.
         */
        inline fun DataOriginModel.toDataOrigin(): DataOrigin {
            val builder = PlatformMapper.newDataOriginBuilder()
            PlatformMapper.setPackageName(builder, packageName)
            return builder.build()
        }

        /**
         * Builds platform Metadata from the record model through PlatformMapper. The device is
         * attached only when the record has one and its builder returns non-null, and manufacturer
         * and model are set only when present.
         */
        inline fun RecordMetadata.toMetadata(): Metadata {
            val builder = PlatformMapper.newMetadataBuilder()

            device?.let { deviceModel ->
                val deviceBuilder = PlatformMapper.newDeviceBuilder()
                PlatformMapper.setDeviceType(deviceBuilder, deviceModel.type)
                deviceModel.manufacturer?.let {
                    PlatformMapper.setDeviceManufacturer(deviceBuilder, it)
                }
                deviceModel.model?.let {
                    PlatformMapper.setDeviceModel(deviceBuilder, it)
                }
                deviceBuilder.build()?.let {
                    PlatformMapper.setDevice(builder, it)
                }
            }

            PlatformMapper.setLastModifiedTime(builder, lastModifiedTime)
            PlatformMapper.setId(builder, id)
            // The data origin is converted with toDataOrigin, so only its package name reaches the
            // platform object.
            PlatformMapper.setDataOrigin(builder, dataOrigin.toDataOrigin())
            PlatformMapper.setClientRecordId(builder, clientRecordId)
            PlatformMapper.setClientRecordVersion(builder, clientRecordVersion)
            // A recording method with no entry in the map falls back to RECORDING_METHOD_UNKNOWN
            // instead of failing.
            val platformMethod =
                PlatformEnumMaps.RECORDING_METHOD_TO_PLATFORM[recordingMethod]
                    ?: Metadata.RECORDING_METHOD_UNKNOWN
            PlatformMapper.setRecordingMethod(builder, platformMethod)

            return builder.build()
        }

        /**
         * Each of start time, end time and local date time is written only when present: the two
         * instants as epoch milliseconds and the local date time as its toString text. A range
         * with none of them set yields a result with none of the three fields written.
         */
        inline fun TimeRangeModel.toProto(): r1_2 {
            return r1_2.t().apply {
                startTime?.let { startTime ->
                    val epochMilli = startTime.toEpochMilli()
                    c()
                    r1_2.q(b as r1_2, epochMilli)
                }
                endTime?.let { endTime ->
                    val epochMilli = endTime.toEpochMilli()
                    c()
                    r1_2.r(b as r1_2, epochMilli)
                }
                localDateTime?.let { localDateTime ->
                    val text = localDateTime.toString()
                    c()
                    r1_2.s(b as r1_2, text)
                }
            }.a() as r1_2
        }

        /**
         * Maps platform Metadata back to the record model; a recording method missing from the
         * reverse map becomes 0, and the DeviceModel takes the platform device's manufacturer,
         * model and type.
         */
        inline fun Metadata.fromMetadata(): RecordMetadata {
            return RecordMetadata(
                id = id,
                clientRecordId = clientRecordId,
                dataOrigin = DataOriginModel(dataOrigin.packageName),
                lastModifiedTime = lastModifiedTime,
                recordingMethod = PlatformEnumMaps.RECORDING_METHOD_FROM_PLATFORM[recordingMethod] ?: 0,
                clientRecordVersion = clientRecordVersion,
                device = device.let {
                    DeviceModel(
                        manufacturer = it.manufacturer,
                        model = it.model,
                        type = it.type,
                    )
                },
            )
        }
    }
}
