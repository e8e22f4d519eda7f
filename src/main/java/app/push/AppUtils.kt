/*
 * Converts model objects (push payloads, tokens, permission results, account metadata, debugger
 * info) into JSON or text, and holds assorted platform helpers for bitmaps, time zones, stream
 * bytes, WebView reflection and database cursors. pushPayloadToJson builds on mapToJson and
 * accountMetaToJson, and shareDebuggerInfo builds on debuggerInfoToString. Shared state is limited
 * to the loggingEnabled flag, the lazily filled FeatureChecker mapping and the persisted event
 * store. That store is read, merged and rewritten under the companion's lock. recordFeatureUsage
 * does nothing until loggingEnabled is set to true.
 */
package app.push

import android.content.Intent
import android.content.SharedPreferences
import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import androidx.datastore.preferences.protobuf.G_2
import androidx.work.impl.WorkDatabase
import cards.internal.model.accessibility.AccessibilityData
import app.context.AppContext
import app.context.PlatformCheck
import app.analysis.ReportBuilder
import app.analysis.ReportType
import crash.CrashReporter
import logging.Logger2 as SdkLogger
import app.model.AccountMeta
import app.permission.PermissionResult
import app.startup.tasks.FeatureChecker
import app.startup.tasks.FeatureType
import app.sdk.core.InstanceRegistry
import app.token.TokenEvent
import app.wrapper.PushPayload
import app.inapp.CardExpiryChecker
import app.model.AccountMeta as InstanceMeta
import core.model.SdkInstance
import com.moengage.sdk.debugger.MoEDebuggerActivity
import com.google.common.util.concurrent.D_2
import moengage.plugin.jsonSettings
import app.push.SdkUtils.readPersistedEvents
import app.push.SdkUtils.writePersistedEvents
import com.facebook.appevents.PersistedEvents as SessionManager
import androidx.sqlite.db.SupportSQLiteQuery
import states.DebuggerInfo
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive
import org.json.JSONArray
import org.json.JSONObject

/**
 * Subclasses supply the four abstract operations. The companion's helpers need no instance and can
 * be called statically.
 */
abstract class AppUtils {
    abstract fun getWorkStatus(workFuture: D_2?): Int

    abstract fun cancelWithTags(workFuture: D_2?, tags: Set<String?>?)

    @Throws(G_2::class)
    abstract fun decodeUtf8(offset: Int, length: Int, lengthArray: ByteArray?): String?

    abstract fun hashBytes(input: String?, bytes: ByteArray?, offset: Int, length: Int): Int

    companion object {
        /**
         * Gate for recordFeatureUsage only. It defaults to false, so no feature usage is recorded
         * until a caller sets it.
         */
        var loggingEnabled: Boolean = false

        /**
         * A null argument is ignored. Only IOException is swallowed and logged; any other
         * exception thrown by close still reaches the caller.
         */
        fun closeQuietly(c: Closeable?) {
            if (c != null) {
                try {
                    c.close()
                } catch (exception: IOException) {
                    CampaignHandler.log("IOUtil", "closeSecure IOException")
                }
            }
        }

        fun accessibilityDataToJson(data: AccessibilityData): JSONObject {
            return JSONObject().put("text", data.text)
        }

        fun accountMetaToJson(accountMeta: AccountMeta): JSONObject {
            return JSONObject().put("appId", accountMeta.appId)
        }

        /**
         * A fresh Json instance configured by jsonSettings is built on every call. A null element
         * fails with IllegalArgumentException ("Null can't be decoded") before any decoding
         * starts.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> decodeFromJsonElement(deserializer: kotlinx.serialization.KSerializer<T>, element: kotlinx.serialization.json.JsonElement?): T {
            requireNotNull(element) { "Null can't be decoded" }
            return Json(builderAction = jsonSettings)
                .decodeFromJsonElement(
                    deserializer,
                    element
                ) as T
        }

        fun checkManufacturer() {
            val manufacturer: String = Build.MANUFACTURER
        }

        // If the exception was thrown because of the Facebook SDK, we log the details to an
        // analysis log file
        fun recordFeatureUsage(e: Throwable?) {
            // Returns before touching the stack trace or preferences, so with logging off a null
            // or non-null throwable costs nothing.
            if (!loggingEnabled) {
                return
            }
            if (e != null) {
                // A set, so a feature hit by many stack frames is reported once in the file,
                // although its preference is rewritten for each matching frame.
                val features: HashSet<String> = HashSet()
                for (t in e.stackTrace) {
                    val className = t.className
                    val featureMapping: HashMap<FeatureType, Array<String>>
                    // The mapping is shared through FeatureChecker and filled only while empty, so
                    // concurrent first calls cannot both populate it.
                    synchronized(FeatureChecker.instance) {
                        featureMapping = FeatureChecker.featureMapping
                        if (featureMapping.isEmpty()) {
                            featureMapping.put(FeatureType.AAM, arrayOf("com.facebook.appevents.aam."))
                            featureMapping.put(FeatureType.CodelessEvents, arrayOf("com.facebook.appevents.codeless."))
                            featureMapping.put(FeatureType.CloudBridge, arrayOf("com.facebook.appevents.cloudbridge."))
                            featureMapping.put(
                                FeatureType.ErrorReport,
                                arrayOf("com.facebook.internal.instrument.errorreport.")
                            )
                            featureMapping.put(
                                FeatureType.AnrReport,
                                arrayOf("com.facebook.internal.instrument.anrreport.")
                            )
                            featureMapping.put(FeatureType.PrivacyProtection, arrayOf("com.facebook.appevents.ml."))
                            featureMapping.put(
                                FeatureType.SuggestedEvents,
                                arrayOf("com.facebook.appevents.suggestedevents.")
                            )
                            featureMapping.put(
                                FeatureType.RestrictiveDataFiltering,
                                arrayOf("com.facebook.appevents.restrictivedatafilter.RestrictiveDataManager")
                            )
                            featureMapping.put(
                                FeatureType.IntelligentIntegrity,
                                arrayOf("com.facebook.appevents.integrity.IntegrityManager")
                            )
                            featureMapping.put(
                                FeatureType.ProtectedMode,
                                arrayOf("com.facebook.appevents.integrity.ProtectedModeManager")
                            )
                            featureMapping.put(
                                FeatureType.MACARuleMatching,
                                arrayOf("com.facebook.appevents.integrity.MACARuleMatchingManager")
                            )
                            featureMapping.put(
                                FeatureType.BlocklistEvents,
                                arrayOf("com.facebook.appevents.integrity.BlocklistEventsManager")
                            )
                            featureMapping.put(
                                FeatureType.FilterRedactedEvents,
                                arrayOf("com.facebook.appevents.integrity.RedactedEventsManager")
                            )
                            featureMapping.put(
                                FeatureType.FilterSensitiveParams,
                                arrayOf("com.facebook.appevents.integrity.SensitiveParamsManager")
                            )
                            featureMapping.put(
                                FeatureType.EventDeactivation,
                                arrayOf("com.facebook.appevents.eventdeactivation.")
                            )
                            featureMapping.put(
                                FeatureType.OnDeviceEventProcessing,
                                arrayOf("com.facebook.appevents.ondeviceprocessing.")
                            )
                            featureMapping.put(FeatureType.IapLogging, arrayOf("com.facebook.appevents.iap."))
                            featureMapping.put(FeatureType.Monitoring, arrayOf("com.facebook.internal.logging.monitor"))
                        }
                    }
                    // the first feature with a package prefix matching the class wins
                    var feature: FeatureType = FeatureType.Unknown
                    search@ for ((key, prefixes) in featureMapping) {
                        for (prefix in prefixes) {
                            if (className.startsWith(prefix)) {
                                feature = key
                                break@search
                            }
                        }
                    }
                    // Frames whose class matches no prefix stay Unknown and leave no trace in
                    // preferences or the report.
                    if (feature != FeatureType.Unknown) {
                        val editor: SharedPreferences.Editor = AppContext.getContext()
                            .getSharedPreferences("com.facebook.internal.FEATURE_MANAGER", 0).edit()
                        editor.putString("FBSDKFeature$feature", "17.0.0").apply()
                        features.add(feature.toString())
                    }
                }
                // The report is written only when the platform check passes and at least one
                // feature was found. Features from every frame of this throwable go into one file.
                if (PlatformCheck.isEnabled() && !features.isEmpty()) {
                    val report = JSONArray(features)
                    val builder = ReportBuilder()
                    builder.type = ReportType.Analysis
                    // Seconds, not milliseconds. A timestamp of 1000 yields the file name
                    // analysis_log_1000.json, so two reports in the same second share a name.
                    val timestamp: Long = System.currentTimeMillis() / 1000
                    builder.timestamp = timestamp
                    builder.features = report
                    builder.fileName = StringBuffer("analysis_log_").append(timestamp.toString())
                        .append(".json").toString()
                    builder.save()
                }
            }
        }

        /**
         * Recomputed on every access. Each read looks up the WebView provider's class loader and
         * asks it for a new provider factory.
         */
        val webViewProviderFactory: InvocationHandler
            get() {
                val loader: ClassLoader?
                if (Build.VERSION.SDK_INT >= 28) {
                    loader = WebView.getWebViewClassLoader()
                } else {
                    try {
                        val method =
                            WebView::class.java.getDeclaredMethod("getFactory")
                        method.setAccessible(true)
                        loader = method.invoke(null).javaClass.getClassLoader()
                    } catch (exception: ReflectiveOperationException) {
                        // Reflection failures on older releases surface as unchecked
                        // RuntimeException. Failures in the Class.forName step below propagate
                        // unwrapped.
                        throw RuntimeException(exception)
                    }
                }
                val method = Class.forName(
                    "org.chromium.support_lib_glue.SupportLibReflectionUtil",
                    false,
                    loader
                ).getDeclaredMethod("createWebViewProviderFactory")
                return method.invoke(null) as InvocationHandler
            }

        /**
         * Keeps only entries whose value is a string JSON primitive, in the map's iteration order.
         * Numbers, booleans, JSON null, objects, arrays and null values are dropped. For example
         * {a:"x", b:1} gives {a=x}.
         */
        fun mapToJsonValues(map: Map<String?, kotlinx.serialization.json.JsonElement?>): LinkedHashMap<String?, Any?> {
            // only string primitives are kept
            val strings = LinkedHashMap<String?, kotlinx.serialization.json.JsonElement>()
            for ((key, value) in map) {
                if (value is kotlinx.serialization.json.JsonPrimitive && value.isString) {
                    strings.put(key, value)
                }
            }
            val res = LinkedHashMap<String?, Any?>()
            for ((key, value) in strings) {
                res.put(
                    key,
                    value.jsonPrimitive.content
                )
            }
            return res
        }

        fun debuggerInfoToString(debuggerInfo: DebuggerInfo): String {
            // trimIndent strips the common leading whitespace and the blank first and last lines,
            // so each field starts at column zero.
            return """
        Status: ${debuggerInfo.status}
        Log Level: ${debuggerInfo.log_level}
        Start Time: ${debuggerInfo.start_time}
        End Time: ${debuggerInfo.end_time}
        Time Zone: ${debuggerInfo.time_zone}
        Workspace Id: ${debuggerInfo.workspaceId}
        SDK Environment: ${debuggerInfo.sdk_environment}
        Device Id: ${debuggerInfo.deviceId}
        Unique Id: ${debuggerInfo.uniqueId}
    """.trimIndent()
        }

        /**
         * Returns null when the bundle or its appId is missing, or when no registered instance
         * matches. It throws when the build type and the instance's test flag disagree.
         */
        fun getEnvironmentFromBundle(applicationMetaData: Bundle?): SdkInstance? {
            if (applicationMetaData != null) {
                val appId = applicationMetaData.getString("appId")
                if (appId != null) {
                    // The appId is cut at the first "_DEBUG". For example "abc_DEBUG" becomes
                    // "abc", and "x_DEBUG_DEBUG" becomes "x".
                    val appIdWithoutDebug = if (appId.endsWith("_DEBUG")) appId.substring(
                        0,
                        appId.indexOf("_DEBUG")
                    ) else appId
                    val sdkInstance = InstanceRegistry.getInstance(appIdWithoutDebug)
                    if (sdkInstance == null) {
                        SdkLogger.print { "getEnvironmentFromBundle() : No instance found for the app id" }
                        return null
                    }

                    val isDebugBuild = appId.endsWith("_DEBUG")
                    val isTestInstance = sdkInstance.instanceMeta.isTestEnvironment

                    // A _DEBUG id must map to a test instance, and a plain id must map to a live
                    // instance. Either mismatch throws UnsupportedOperationException rather than
                    // returning null.
                    if (isDebugBuild && !isTestInstance) {
                        throw UnsupportedOperationException("Live Environment Integration cannot be verified in Debug Build")
                    }
                    if (!isDebugBuild && isTestInstance) {
                        throw UnsupportedOperationException("Test Environment Integration cannot be verified in Release Build")
                    }
                    return sdkInstance
                }
            }
            SdkLogger.print { "getEnvironmentFromBundle() : App id not found in the bundle" }
            return null
        }

        /**
         * Integer division truncates toward zero, so abs can be applied to each part separately.
         * For an offset of -19800000 ms, hours = 5 and minutes = abs(-330 % 60) = 30, giving "UTC
         * -05:30".
         */
        fun formatUtcOffset(timeZone: TimeZone, instant: Long): String {
            val offset: Int = timeZone.getOffset(instant)
            val hours: Double = abs((offset / (60 * 60 * 1000)).toDouble())
            val minutes: Double = abs((offset / (60 * 1000) % 60).toDouble())
            // Zero counts as positive, so UTC itself prints as "UTC +00:00".
            val direction = if (offset >= 0) "+" else "-"
            return "UTC " + direction + String.format(
                Locale.ENGLISH,
                "%02.0f:%02.0f",
                hours,
                minutes
            )
        }

        /**
         * getJSONObject and getString throw JSONException if accountMeta or appId is absent, so
         * there is no default.
         */
        fun parseAppId(debugInfo: JSONObject): InstanceMeta {
            val accountMeta: JSONObject = debugInfo.getJSONObject("accountMeta")
            val appId: String = accountMeta.getString("appId")
            return InstanceMeta(appId)
        }

        fun invertBitmap(image: Bitmap): Bitmap {
            // In each row, -1 on a color channel plus a 255 offset maps the channel to 255 minus
            // itself, while alpha keeps its factor of 1. For example red 200 becomes 55, and
            // transparency is unchanged.
            val colorFilter: ColorMatrix = ColorMatrix(
                floatArrayOf(
                    -1f,
                    0f,
                    0f,
                    0f,
                    255f,
                    0f,
                    -1f,
                    0f,
                    0f,
                    255f,
                    0f,
                    0f,
                    -1f,
                    0f,
                    255f,
                    0f,
                    0f,
                    0f,
                    1f,
                    0f
                )
            )
            val paint: Paint = Paint()
            paint.setColorFilter(ColorMatrixColorFilter(colorFilter))
            // The copy has the same size and config as the source. The non-null assertion throws
            // if the source bitmap reports no config.
            val result: Bitmap = Bitmap.createBitmap(
                image.getWidth(),
                image.getHeight(),
                image.getConfig()!!
            )
            val canvas: Canvas = Canvas(result)
            canvas.drawBitmap(image, 0f, 0f, paint)
            return result
        }

        /**
         * A null map yields an empty object rather than an error. Values are stored as given, so
         * nested maps are not converted into JSONObjects here.
         */
        fun mapToJson(attributePayload: Map<String?, Any?>?): JSONObject {
            val obj: JSONObject = JSONObject()
            if (attributePayload == null) {
                return obj
            }
            for ((key, value1) in attributePayload) {
                obj.put(key, value1)
            }
            return obj
        }

        /**
         * Locale.ROOT keeps lowercasing independent of the device language, so the channel type
         * string is the same on every device.
         */
        fun permissionResultToJson(result: PermissionResult): JSONObject {
            return JSONObject().put("platform", "android")
                .put("type", result.channelType.toString().lowercase(Locale.ROOT))
                .put("isGranted", result.isGranted)
        }

        /**
         * Synchronized with persistEventsBatch on the companion, so the read, merge and write
         * sequence on the persisted store never interleaves between callers.
         */
        @Synchronized
        fun persistAppEvents(
            accessTokenAppId: EventTask,
            appEvents: NotificationHandler
        ) {
            // Skipped entirely once CrashReporter has disabled this class. Any failure below is
            // reported to it instead of reaching the caller.
            if (CrashReporter.isDisabled(AppUtils::class.java)) {
                return
            }
            try {
                val eventsToPersist: SessionManager = readPersistedEvents()
                eventsToPersist.add(
                    accessTokenAppId,
                    appEvents.events
                )
                writePersistedEvents(eventsToPersist)
            } catch (t: Throwable) {
                CrashReporter.report(AppUtils::class.java, t)
            }
        }

        @Synchronized
        fun persistEventsBatch(eventsToPersist: CardExpiryChecker) {
            if (CrashReporter.isDisabled(AppUtils::class.java)) {
                return
            }
            try {
                val persistedEvents: SessionManager = readPersistedEvents()
                for (accessTokenAppId in eventsToPersist.keys()) {
                    val appEvents: NotificationHandler =
                        checkNotNull(eventsToPersist.get(accessTokenAppId))
                    persistedEvents.add(
                        accessTokenAppId,
                        appEvents.events
                    )
                }
                writePersistedEvents(persistedEvents)
            } catch (t: Throwable) {
                CrashReporter.report(AppUtils::class.java, t)
            }
        }

        /**
         * Builds {accountMeta, data:{platform, payload, ...}}, where the three control keys are
         * lifted out of the payload into data and removed from payload.
         */
        fun pushPayloadToJson(data: PushPayload): JSONObject {
            val payload: JSONObject =
                JSONObject().put("accountMeta", accountMetaToJson(data.accountMeta))

            val push: JSONObject = JSONObject().put("platform", "android")

            val payloadData: JSONObject = mapToJson(data.data)
            // getBoolean and getJSONObject throw JSONException when the stored value is not a
            // boolean or a JSONObject. The caller receives that exception, since nothing here
            // catches it.
            if (payloadData.has("isDefaultAction")) {
                push.put("isDefaultAction", payloadData.getBoolean("isDefaultAction"))
                payloadData.remove("isDefaultAction")
            }
            if (payloadData.has("clickedAction")) {
                push.put("clickedAction", payloadData.getJSONObject("clickedAction"))
                payloadData.remove("clickedAction")
            }
            if (payloadData.has("selfHandledPushRedirection")) {
                push.put(
                    "selfHandledPushRedirection",
                    payloadData.getBoolean("selfHandledPushRedirection")
                )
                payloadData.remove("selfHandledPushRedirection")
            }
            push.put("payload", payloadData)

            payload.put("data", push)
            return payload
        }

        /**
         * Returns the live cursor unless copying is enabled, the cursor is windowed, and its
         * window holds fewer rows than the full count.
         */
        fun rawQueryWithFullCopy(
            db: WorkDatabase,
            sqLiteQuery: SupportSQLiteQuery,
            enableCursorCopy: Boolean
        ): Cursor {
            val cursor: Cursor = db.query(sqLiteQuery)
            if (!enableCursorCopy || cursor !is AbstractWindowedCursor) {
                return cursor
            }
            val count: Int = cursor.getCount()
            // Without a window yet, available is set to count, so the cursor is returned as is.
            var available: Int = if (cursor.hasWindow()) {
                cursor.getWindow().getNumRows()
            } else {
                count
            }
            if (available >= count) {
                return cursor
            }
            // the cursor window cannot hold every row, so copy all rows into memory
            val newCursor: MatrixCursor
            // use closes the original cursor once its rows are copied, so the caller owns only the
            // in-memory copy.
            cursor.use {
                newCursor = MatrixCursor(cursor.getColumnNames(), cursor.getCount())
                while (cursor.moveToNext()) {
                    val result: Array<Any?> = arrayOfNulls(cursor.getColumnCount())
                    val columnCount: Int = cursor.getColumnCount()
                    for (i in 0..<columnCount) {
                        // Each cell keeps its storage type: integers become Long and floats become
                        // Double. An unrecognised type throws, and use still closes the source
                        // cursor.
                        when (cursor.getType(i)) {
                            Cursor.FIELD_TYPE_NULL -> result[i] = null
                            Cursor.FIELD_TYPE_INTEGER -> result[i] = cursor.getLong(i)
                            Cursor.FIELD_TYPE_FLOAT -> result[i] = cursor.getDouble(i)
                            Cursor.FIELD_TYPE_STRING -> result[i] = cursor.getString(i)
                            Cursor.FIELD_TYPE_BLOB -> result[i] = cursor.getBlob(i)
                            else -> throw IllegalStateException()
                        }
                    }
                    newCursor.addRow(result)
                }
                return newCursor
            }
        }

        // reads size bytes as an int, least significant byte first when little is set
        fun readInt(stream: InputStream, little: Boolean, size: Int): Int {
            // Each byte is masked to 0..255. For bytes 0x01, 0x02 with size 2, little-endian gives
            // 0x0201 = 513 and big-endian gives 0x0102 = 258. With big-endian and size above 4,
            // earlier bytes are shifted out.
            var n: Int = 0
            for (i in 0..<size) {
                val b: Int = stream.read()
                if (b == -1) {
                    // A short stream fails with IOException instead of returning a partial value.
                    throw IOException("no more bytes")
                }
                if (little) {
                    n = n or ((b and 0xff) shl (8 * i))
                } else {
                    n = n shl 8
                    n = n or (b and 0xff)
                }
            }
            return n
        }

        /**
         * Shares the debugger text as plain text with the subject from debuggerInfo. If no
         * activity can handle ACTION_SEND, nothing happens and no error is shown.
         */
        fun shareDebuggerInfo(debuggerActivity: MoEDebuggerActivity, debuggerInfo: DebuggerInfo) {
            try {
                val intentToShare: Intent = Intent(Intent.ACTION_SEND)
                intentToShare.setType("text/plain")
                intentToShare.putExtra(Intent.EXTRA_SUBJECT, debuggerInfo.subject)
                val infoString: String = debuggerInfoToString(debuggerInfo)
                intentToShare.putExtra(Intent.EXTRA_TEXT, infoString)

                if (intentToShare.resolveActivity(debuggerActivity.getPackageManager()) != null) {
                    debuggerActivity.startActivity(intentToShare)
                }
            } catch (t: Throwable) {
                // Any failure while building or launching the share intent is logged and
                // swallowed, so the debugger screen stays usable.
                SdkLogger.print(1, t) { "shareDebuggerInfo() : Exception while sharing debugger information" }
            }
        }

        /**
         * pushService is stored as its toString form, so the receiving side sees the enum's name
         * rather than an object.
         */
        fun tokenEventToJson(tokenEvent: TokenEvent): JSONObject {
            return JSONObject().put("platform", "android")
                .put("token", tokenEvent.data.token)
                .put("pushService", tokenEvent.data.pushService.toString())
        }
    }
}
