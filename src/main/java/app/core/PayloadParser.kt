/*
 * Turns JSON payloads into the SDK's model objects: app status, opt-out, push payload, token,
 * in-app campaign event, user attribute and tracked event. Most parsers read a required "data"
 * object and take the app id from the whole payload through AppUtils.parseAppId. The same class
 * also implements several unrelated interfaces: an encoder that packs groups of four 6-bit values
 * into three codewords inside an EncoderContext, a native library loader built on SoLoader with a
 * recover-and-retry loop, and a Gson object constructor. Companion helpers resolve a camera
 * feature group from a session config and fetch a CardSyncManager for an SDK instance. Shared
 * state is only static: PushManager.instance, created under the class monitor, and SoLoader's
 * locks and fields.
 */
package app.core

import analyticsevent.CampaignEvent
import analyticsevent.ContextType
import analyticsevent.DataType
import analyticsevent.EventType
import analyticsevent.TrackEvent
import analyticsevent.UserAttribute

import broadcast.LocalBroadcaster

import cache.FileCache
import app.options.Key

import camera.FeatureSession
import C.H0_2 as OrientationUtils

import camera.impl.CameraConfig

import cameralog.ClassRegistry

import app.model.CampaignData as CardTemplate

import inapp.CampaignContext
import campaigndata.RequestHolder
import campaigndata.SelfHandledPayload

import app.cards2.CardSyncManager

import com.google.gson.internal.ObjectConstructor as InstanceConstructor

import providers.ContextInstanceFactory as InstanceFactory

import encoding.DataEncoder as Encoder
import encoding.EncoderContext

import encodingutil.TimeUtils

import app.cards2.CardSyncManager as EventProperties

import feature.Feature

import featuregroup.FeatureGroup
import E.UseCaseMapper
import E.UseCaseType

import featureresult.MissingDependencyResult
import featureresult.ResolvedResult
import featureresult.UnsupportedResult
import featureresult.UnsupportedUseCaseResult

import app.functions.ContextUtils
import core.time.TimeUtils as DateUtils
import logging.Logger2

import app.media.ThreadSafeHolder

import app.push.AppUtils
import app.push.SdkUtils

import app.context.AppContext
import manager.PushManager

import media.MediaCodecAdapterFactory

import messages.LogBlock

import app.model.AccountMeta
import appstatus.AppStatus
import app.model.GeoLocation

import nativeloader.NativeLoader

import app.options.KeyUpdater
import options.LibraryLoader

import push.PushService

import recovery.LoadRecovery

import resolver.DatabaseAdapter

import rules.DisplayRules

import core.model.SdkInstance

import store.KeyValueStore

import uri.UriInfo

import push.model.PushPayload as CampaignResponseHandler
import app.model.AppStatusData as WhereClause

import android.content.Context
import android.net.Uri

import com.facebook.soloader.SoLoader
import com.facebook.soloader.r_2
import com.google.crypto.tink.shaded.protobuf.B_2
import com.newrelic.agent.android.instrumentation.LogInstrumentation

import java.io.File
import java.security.MessageDigest
import java.util.ArrayDeque

import org.json.JSONException
import org.json.JSONObject

/**
 * Declares no properties, so its instance methods depend only on their arguments and on static
 * SoLoader, PushManager and EncoderContext state.
 */
class PayloadParser() : B_2, InstanceConstructor<Any>, KeyUpdater, FileCache, NativeLoader, Encoder {

    constructor(capacity: Int) : this() {
        LinkedHashSet<Any>(capacity)
    }

    companion object {
        @JvmField
        var instance: PayloadParser? = null

        /**
         * Parses an [WhereClause] from the received JSON payload.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseAppStatus(payload: JSONObject): WhereClause {
            // The whole payload, not the data object, is handed to AppUtils.parseAppId.
            val appId = AppUtils.parseAppId(payload)
            // Uppercasing before AppStatus.valueOf makes any letter case match; an unknown name
            // throws IllegalArgumentException, and a missing data or appStatus key throws
            // JSONException.
            val appStatus = payload.getJSONObject("data")
                .getString("appStatus").uppercase().let(AppStatus::valueOf)
            return WhereClause(appId, appStatus)
        }

        /**
         * Packs up to four 6-bit values of [builder] into up to three characters.
         */
        @JvmStatic
        fun encodeToCodewords(builder: StringBuilder): String {
            val length = builder.length
            // The first value is always read, so an empty builder cannot be packed.
            if (length == 0) {
                throw IllegalStateException("StringBuilder must not be empty")
            }
            // Each input char fills a 6-bit slot of a 24-bit integer, and absent positions count
            // as zero; e.g. values 1, 2, 3, 4 give 0x40000 + 0x2000 + 0xC0 + 4 = 0x420C4.
            val value = (builder[0].code shl 18) +
                ((if (length >= 2) builder[1].code else 0) shl 12) +
                ((if (length >= 3) builder[2].code else 0) shl 6) +
                (if (length >= 4) builder[3].code else 0)
            // The 24 bits are split into three bytes, high first: 0x420C4 yields 0x04, 0x20 and
            // 0xC4.
            val first = ((value shr 16) and 0xff).toChar()
            val second = ((value shr 8) and 0xff).toChar()
            val third = (value and 0xff).toChar()
            val result = StringBuilder(3)
            result.append(first)
            // Only as many chars as needed to carry the input bits are kept: one value yields one
            // char, two yield two, and three or four yield three.
            if (length >= 2) {
                result.append(second)
            }
            if (length >= 3) {
                result.append(third)
            }
            return result.toString()
        }

        /**
         * Parses an [MediaCodecAdapterFactory] from the received JSON payload.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseOptOut(payload: JSONObject): MediaCodecAdapterFactory {
            val data = payload.getJSONObject("data")
            val appId = AppUtils.parseAppId(payload)
            // The type string is uppercased into a DataType and stored under the name accountId;
            // state must be present, or getBoolean throws JSONException.
            val accountId = data.getString("type").uppercase().let(DataType::valueOf)
            val state = data.getBoolean("state")
            return MediaCodecAdapterFactory(appId, accountId, state)
        }

        /**
         * Parses an [CampaignResponseHandler] from the received JSON payload.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parsePushPayload(payload: JSONObject): CampaignResponseHandler {
            val data = payload.getJSONObject("data")
            val rawPayload = data.getJSONObject("payload")
            val payloadMap = mutableMapOf<String, String>()
            // Every key is read with getString, so the map holds only strings; toMap then returns
            // a separate read-only copy of the mutable map.
            rawPayload.keys().forEach { key -> payloadMap[key] = rawPayload.getString(key) }
            val pushPayload = payloadMap.toMap()
            // Unlike the other parsers, this one takes no app id, only the payload map and the
            // PushService named by service.
            val service = data.getString("service").uppercase().let(PushService::valueOf)
            return CampaignResponseHandler(pushPayload, service)
        }

        /**
         * Parses a [KeyValueStore] from the received JSON payload.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseToken(payload: JSONObject): KeyValueStore {
            val data = payload.getJSONObject("data")
            val instanceId = AppUtils.parseAppId(payload)
            val token = data.getString("token")
            // The token is stored as given, while the service name is uppercased before the
            // PushService lookup.
            val service = data.getString("service").uppercase().let {
                PushService.valueOf(it)
            }
            return KeyValueStore(instanceId, token, service)
        }

        @JvmStatic
        fun getCardSyncManager(context: Context, sdkInstance: SdkInstance): CardSyncManager {
            // CardSyncManager.holder is asked for the object keyed by this instance's id, and it
            // receives a factory built from context and sdkInstance for when it must create one.
            val holder = CardSyncManager.holder
            val instanceMeta = sdkInstance.instanceMeta
            val factory = InstanceFactory(context, sdkInstance, 13)
            return holder.getOrCreate(instanceMeta.instanceId, factory) as CardSyncManager
        }

        /**
         * Resolves the feature group of [sessionConfig], or returns null when it asks for no features.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun resolveFeatureGroup(sessionConfig: FeatureSession, cameraConfig: CameraConfig): FeatureGroup? {
            // The resolver is used only for the final resolution; the dependency checks go through
            // the static DatabaseAdapter.findMissingDependency.
            val resolver = DatabaseAdapter(cameraConfig)
            ClassRegistry.debug(
                "ResolvedFeatureGroup",
                "resolveFeatureGroup: sessionConfig = $sessionConfig, lensFacing = ${cameraConfig.lensFacing}"
            )
            val requiredFeatures = sessionConfig.requiredFeatures as Set<Feature>
            val preferredFeatures = sessionConfig.preferredFeatures as List<Feature>
            // A config asking for no features yields null at once, so its use cases are not
            // validated.
            if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
                return null
            }
            if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
                throw IllegalArgumentException("Must have at least one required or preferred feature")
            }
            val useCases = sessionConfig.useCases as List<OrientationUtils>
            // Each return@run makes the first failure the result, checked in a fixed order: use
            // cases first, then required features, so an unsupported use case is reported before
            // any missing dependency.
            val result: Any = run {
                for (useCase in useCases) {
                    if (UseCaseMapper.toType(useCase) == UseCaseType.UNDEFINED) {
                        return@run UnsupportedUseCaseResult(useCase)
                    }
                }
                for (requiredFeature in requiredFeatures) {
                    // A required feature with a missing dependency fails the whole resolution.
                    val missing = DatabaseAdapter.findMissingDependency(requiredFeature, useCases)
                    if (missing != null) {
                        return@run missing
                    }
                }
                // Preferred features with a missing dependency are dropped and logged instead of
                // failing; filter keeps the rest in their original order.
                val filteredPreferredFeatures = preferredFeatures.filter { preferredFeature ->
                    val missing = DatabaseAdapter.findMissingDependency(preferredFeature, useCases)
                    if (missing != null) {
                        ClassRegistry.debug(
                            "DefaultFeatureGroupResolver",
                            "resolveFeatureGroup: filtered out preferred feature due to $missing"
                        )
                    }
                    missing == null
                }
                ClassRegistry.debug(
                    "DefaultFeatureGroupResolver",
                    "resolveFeatureGroup: filteredPreferredFeatures = $filteredPreferredFeatures"
                )
                // The resolver is reached only when every check has passed, and it receives the
                // filtered preferred list.
                resolver.resolve(sessionConfig, filteredPreferredFeatures, 0, emptyList())
            }
            // Only a ResolvedResult yields a value; each failure type becomes an
            // IllegalArgumentException naming the use case, dependency or feature, and any other
            // type ends in NoWhenBranchMatchedException.
            return when (result) {
                is ResolvedResult -> {
                    val featureGroup = result.featureGroup
                    ClassRegistry.debug("ResolvedFeatureGroup", "resolvedFeatureGroup = $featureGroup")
                    featureGroup
                }
                is UnsupportedResult -> throw IllegalArgumentException("Feature group is not supported")
                is UnsupportedUseCaseResult -> throw IllegalArgumentException("${result.useCase} is not supported")
                is MissingDependencyResult ->
                    throw IllegalArgumentException("${result.dependency} must be added for ${result.feature}")
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Parses an [CampaignEvent] from the received JSON payload.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseInAppMessage(payload: JSONObject): CampaignEvent {
            val data = payload.getJSONObject("data")
            val appId = AppUtils.parseAppId(payload)
            // The type string is uppercased before the EventType lookup, so an unknown name throws
            // IllegalArgumentException.
            val eventType = data.getString("type").uppercase().let(EventType::valueOf)
            val campaignId = data.getString("campaignId")
            val campaignName = data.getString("campaignName")
            // The campaign context is kept twice, as the raw JSON and as a map, and its cid is
            // read from it.
            val campaignContext = data.getJSONObject("campaignContext")
            val cid = campaignContext.getString("cid")
            val contextMap = ContextUtils.parseToMap(campaignContext)
            val campaignInfo = CardTemplate(
                campaignId,
                campaignName,
                CampaignContext(
                    cid,
                    campaignContext,
                    contextMap,
                ),
            )
            // AccountMeta receives the appId property of the parsed app id, not the whole object.
            val deviceInfo = AccountMeta(
                appId.appId,
            )
            // The selfHandled object and every field read from it are required; any missing key
            // throws JSONException.
            val json = data.getJSONObject("selfHandled")
            val payloadJson = json.getString("payload")
            val dismissInterval = json.getLong("dismissInterval")
            val displayRules = json.getJSONObject("displayRules")
            val screenName = displayRules.getString("screenName")
            // The contexts and screenNames arrays are converted into string sets by
            // SdkUtils.toStringSet.
            val contexts = SdkUtils.toStringSet(displayRules.getJSONArray("contexts"))
            val screenNames = SdkUtils.toStringSet(displayRules.getJSONArray("screenNames"))
            val rules = DisplayRules(
                screenName,
                contexts,
                screenNames,
            )
            val selfHandled = SelfHandledPayload(
                payloadJson,
                dismissInterval,
                rules,
            )
            val requestMeta = RequestHolder(
                campaignInfo,
                deviceInfo,
                selfHandled,
            )
            // widgetId is optional and falls back to -1 when absent.
            val widgetId = data.optInt("widgetId", -1)
            return CampaignEvent(
                appId,
                eventType,
                requestMeta,
                widgetId
            )
        }

        /**
         * Parses a [UserAttribute] from the received JSON payload.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseUserAttribute(payload: JSONObject): UserAttribute {
            val appId = AppUtils.parseAppId(payload)
            val data = payload.getJSONObject("data")
            val key = data.getString("attributeName")
            val contextType = data.getString("type").uppercase().let(ContextType::valueOf)
            // Used as an expression without else, this when must cover every ContextType constant,
            // so each type builds its value in its own way.
            return when (contextType) {
                ContextType.GENERAL -> {
                    // GENERAL keeps attributeValue as whatever JSON type it holds, read with get.
                    val value = data.get("attributeValue")
                    UserAttribute(
                        appId,
                        key,
                        value,
                        contextType,
                    )
                }
                ContextType.LOCATION -> {
                    // LOCATION reads a separate locationAttribute object instead of attributeValue
                    // and needs both coordinates as doubles.
                    val value = data.getJSONObject("locationAttribute")
                    val latitude = value.getDouble("latitude")
                    val longitude = value.getDouble("longitude")
                    UserAttribute(
                        appId,
                        key,
                        GeoLocation(
                            latitude,
                            longitude,
                        ),
                        contextType,
                    )
                }
                ContextType.TIMESTAMP -> {
                    // TIMESTAMP keeps the value as a string, unparsed, unlike the date attributes
                    // in parseTrackEvent.
                    val value = data.getString("attributeValue")
                    UserAttribute(
                        appId,
                        key,
                        value,
                        contextType,
                    )
                }
            }
        }
    }

    /**
     * Packs the remaining characters of [context] in groups of four 6-bit values into three codewords.
     */
    override fun encode(context: EncoderContext) {
        // Holds up to four 6-bit values between flushes to codewords.
        val buffer = StringBuilder()
        var message: String
        var codewords: StringBuilder
        var fallback: Int
        do {
            val hasMore = context.hasMoreCharacters()
            message = context.msg
            codewords = context.codewords
            // Reset on every pass, so fallback is 1 when the loop exits, until the end handling
            // clears it.
            fallback = 1
            if (!hasMore) {
                break
            }
            val ch = context.currentChar()
            // Chars 32 to 63 are kept as they are, and 64 to 94 are shifted down by 64; e.g. '?'
            // (63) stays 63, 'A' (65) becomes 1, '^' (94) becomes 30.
            if (ch.code >= 32 && ch.code <= 63) {
                buffer.append(ch)
            } else {
                if (ch.code < 64 || ch.code > 94) {
                    TimeUtils.illegalCharacter(ch)
                }
                buffer.append((ch.code - 64).toChar())
            }
            // The position moves past each consumed char, so the lookahead and the rewind at the
            // end count from here.
            context.position++
            if (buffer.length < 4) {
                continue
            }
            // A full group of four values becomes three codewords and is removed from the buffer.
            codewords.append(encodeToCodewords(buffer))
            buffer.delete(0, 4)
            // After each full group the lookahead decides whether to continue; any answer other
            // than 4 records a new mode in newEncodation and ends the loop.
            if (TimeUtils.lookAheadTest(message, context.position, 4) != 4) {
                context.newEncodation = 0
                break
            }
        } while (true)
        // Unlatch marker closing the group
        buffer.append('\u001f')
        try {
            // The count includes the marker just appended.
            val count = buffer.length
            if (count == 0) {
                return
            }
            // A count of 1 means only the marker is buffered and no data values are pending.
            if (count == 1) {
                context.updateSymbolInfo(codewords.length)
                // If the remaining input would not fit, the symbol is sized one codeword larger
                // and the space is measured again.
                var available = context.symbolInfo.dataCapacity - codewords.length
                val remaining = message.length - context.skipAtEnd - context.position
                if (remaining > available) {
                    context.updateSymbolInfo(codewords.length + 1)
                    available = context.symbolInfo.dataCapacity - codewords.length
                }
                // When the rest of the input fits in at most two spare codewords, nothing is
                // written; e.g. 10 codewords used, capacity 12, nothing left: available 2, return.
                if (remaining <= available && available <= 2) {
                    return
                }
            }
            if (count > 4) {
                throw IllegalStateException("Count must not exceed 4")
            }
            // These are the pending data values, excluding the marker; e.g. values 1 and 2 plus
            // the marker give count 3 and restChars 2.
            val restChars = count - 1
            val encoded = encodeToCodewords(buffer)
            // With input still left, or three pending values, the group has to be written here.
            if (context.hasMoreCharacters() || restChars > 2) {
                fallback = 0
            }
            // With at most two pending values, the group is written only if the symbol sized for
            // them leaves at least three free codewords.
            if (restChars <= 2) {
                context.updateSymbolInfo(codewords.length + restChars)
                if (context.symbolInfo.dataCapacity - codewords.length >= 3) {
                    context.updateSymbolInfo(codewords.length + encoded.length)
                    fallback = 0
                }
            }
            // On fallback, symbolInfo is cleared and the position moves back by restChars, so
            // those chars are read again by the next encodation instead of being written here.
            if (fallback != 0) {
                context.symbolInfo = null
                context.position -= restChars
            } else {
                codewords.append(encoded)
            }
        } finally {
            // Runs on every exit, including the early returns and the count check's exception.
            context.newEncodation = 0
        }
    }

    override fun get(key: Key): File? {
        return null
    }

    override fun put(key: Key, value: KeyValueStore) {}

    /**
     * Each call returns a new, empty ArrayDeque, so no instance is shared between constructions.
     */
    override fun construct(): Any {
        return ArrayDeque<Any>()
    }

    override fun loadLibrary(name: String): Boolean {
        var loaded: Boolean? = null
        // Before any so source exists, libraries are loaded directly unless running on Android
        if (SoLoader.e == null) {
            // The null check is repeated while holding the read lock, so the decision uses a value
            // read under the lock.
            val lock = SoLoader.c
            lock.readLock().lock()
            try {
                if (SoLoader.e == null) {
                    // When the java.vendor.url property matches the Android value, SoLoader.k()
                    // must be true or the call throws; if it is true, loaded stays null and the
                    // SoLoader path below is taken.
                    if ("http://www.android.com/" == System.getProperty("java.vendor.url")) {
                        if (!SoLoader.k()) {
                            throw IllegalStateException("SoLoader.init() not yet called")
                        }
                    } else {
                        // Elsewhere, the check of SoLoader.h and the load run under the SoLoader
                        // class monitor; the result is true only when this call ran
                        // System.loadLibrary, and false when the name was already in the set.
                        synchronized(SoLoader::class.java) {
                            val contains = SoLoader.h.contains(name)
                            if (!contains) {
                                System.loadLibrary(name)
                            }
                            loaded = !contains
                        }
                    }
                }
            } finally {
                lock.readLock().unlock()
            }
        }
        // A non-null value means the direct path was taken and its answer is final.
        val result = loaded
        if (result != null) {
            return result
        }
        // When SoLoader.k is false, the name goes to LibraryLoader instead.
        if (!SoLoader.k) {
            return LibraryLoader.loadLibrary(name)
        }
        if (SoLoader.m != 2) {
        }
        // mapLibraryName adds the platform prefix and suffix; e.g. "foo" becomes "libfoo.so" on
        // Android.
        val libraryName = System.mapLibraryName(name)
        // Declared outside the loop, so SoLoader.f() is called on the first failure and its result
        // is reused on later retries.
        var recovery: LoadRecovery? = null
        while (true) {
            try {
                return SoLoader.l(libraryName, name, 0, null)
            } catch (error: UnsatisfiedLinkError) {
                LogInstrumentation.w("SoLoader", "Starting recovery for $libraryName", error)
                // Recovery holds the write lock, excluding the read-locked section above; finally
                // releases it before the retry or throw.
                SoLoader.c.writeLock().lock()
                val recovered = try {
                    if (recovery == null) {
                        recovery = SoLoader.f()
                    }
                    val strategy = recovery
                    if (strategy != null && strategy.recover(error, SoLoader.e)) {
                        // SoLoader.f.getAndIncrement() runs once for each recovery that reports
                        // success.
                        SoLoader.f.getAndIncrement()
                        LogInstrumentation.w("SoLoader", "Attempting to load library again")
                        true
                    } else {
                        false
                    }
                } catch (e: r_2) {
                    // A missing base APK is rethrown as itself, unlike other recovery exceptions.
                    LogInstrumentation.e("SoLoader", "Base APK not found during recovery", e)
                    throw e
                } catch (e: Exception) {
                    LogInstrumentation.e(
                        "SoLoader",
                        "Got an exception during recovery, will throw the initial error instead",
                        e
                    )
                    // Any other exception during recovery is logged and dropped, and the original
                    // UnsatisfiedLinkError is thrown instead.
                    throw error
                } finally {
                    SoLoader.c.writeLock().unlock()
                }
                // The load is retried for as long as recovery reports success; the first failed
                // recovery rethrows the original error.
                if (recovered) {
                    continue
                }
                LogInstrumentation.w("SoLoader", "Failed to recover")
                throw error
            }
        }
    }

    /**
     * Parses an [TrackEvent] from the received JSON payload.
     */
    @Throws(JSONException::class)
    fun parseTrackEvent(payload: JSONObject): TrackEvent {
        val appId = AppUtils.parseAppId(payload)
        val data = payload.getJSONObject("data")
        val eventName = data.getString("eventName")
        // A missing eventName throws JSONException, and a blank one is rejected before any
        // attributes are read.
        if (eventName.isNullOrBlank()) throw IllegalStateException("Event name cannot be null or empty")
        // The attributes are optional; without them the event keeps an empty builder.
        val eventAttributes = data.optJSONObject("eventAttributes")
        val builder = EventProperties(2)
        if (eventAttributes != null && eventAttributes.length() != 0) {
            // Each attribute group runs in its own runCatching, so a failure is logged and the
            // next group still runs; values added before the failure stay in builder.
            runCatching {
                val generalAttributes = eventAttributes.optJSONObject("generalAttributes")
                if (generalAttributes == null || generalAttributes.length() == 0) {
                    Logger2.print(message = LogBlock(this, 2))
                    return@runCatching
                }
                // Blank keys are skipped, and each value is added as its raw JSON type.
                generalAttributes.keys().forEach {
                    if (it.isNullOrBlank()) return@forEach
                    val value = generalAttributes.get(it)
                    builder.addAttribute(value, it)
                }
            }.onFailure {
                Logger2.print(1, it, message = LogBlock(this, 3))
            }
            runCatching {
                val dateTimeAttributes = eventAttributes.optJSONObject("dateTimeAttributes")
                if (dateTimeAttributes == null || dateTimeAttributes.length() == 0) {
                    Logger2.print(message = LogBlock(this, 0))
                    return@runCatching
                }
                dateTimeAttributes.keys()
                    .forEach { key ->
                        if (key.isNullOrBlank()) return@forEach
                        val value = dateTimeAttributes.getString(key)
                        if (key.isBlank()) return@forEach
                        // Each date string goes through DateUtils.parseIsoDate; if one fails, the
                        // remaining date keys of this group are skipped.
                        val timestamp = DateUtils.parseIsoDate(value)
                        builder.dateTimeAttributes[key] = timestamp
                    }
            }.onFailure {
                Logger2.print(1, it, message = LogBlock(this, 1))
            }
            runCatching {
                val locationAttributes = eventAttributes.optJSONObject("locationAttributes")
                if (locationAttributes == null || locationAttributes.length() == 0) {
                    Logger2.print(message = LogBlock(this, 4))
                    return@runCatching
                }
                locationAttributes.keys().forEach { key ->
                    if (key.isBlank()) return@forEach
                    // Each location entry must be an object with numeric latitude and longitude;
                    // one malformed entry ends this group.
                    val json = locationAttributes.getJSONObject(key)
                    val latitude = json.getDouble("latitude")
                    val longitude = json.getDouble("longitude")
                    builder.addAttribute(GeoLocation(latitude, longitude), key)
                }
            }.onFailure {
                Logger2.print(1, it, message = LogBlock(this, 5))
            }
        }
        // isNonInteractive defaults to false; builder.isInteractive is set only when the flag is
        // true and otherwise keeps the builder's own value.
        val isNonInteractive = data.optBoolean("isNonInteractive", false)
        if (isNonInteractive) builder.isInteractive = false
        return TrackEvent(
            appId,
            eventName,
            builder,
        )
    }

    /**
     * Parses an [UriInfo] from the received [uri].
     */
    fun parseUri(uri: Uri): UriInfo {
        // The result keeps only the full string form of the uri.
        return UriInfo(
            uri.toString(),
        )
    }

    override fun update(keyBytes: ByteArray, value: Any, digest: MessageDigest) {}

    /**
     * The lock is the PayloadParser class, so calls through any instance are
     * serialized around creating PushManager.instance.
     */
    fun getManager(): PushManager {
        synchronized(PayloadParser::class.java) {
            // The manager is built only when absent, from the LocalBroadcaster of the application
            // context and a new ThreadSafeHolder, and the stored instance is returned.
            if (PushManager.instance == null) {
                val localBroadcaster = LocalBroadcaster.getInstance(AppContext.getApplicationContext())
                PushManager.instance = PushManager(localBroadcaster, ThreadSafeHolder(5))
            }
            return PushManager.instance!!
        }
    }
}
