/*
 * Gathers static helpers for the app's push, in-app and event-logging setup. initMoEngage starts
 * the SDK and then calls registerSdkListeners, which creates helper singletons lazily under class
 * locks and attaches push, in-app, token and core listeners to per-instance caches and global
 * registries. Two builders turn campaign requests into JSON objects. A read and write pair keeps
 * one event batch in a private file that is deleted once read. The remaining helpers set a task
 * result from a status, look up cursor columns, hash the app signatures, submit logging work to a
 * shared executor and keep a bounded history of values for each user attribute.
 */
package app.push

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.media.ExifInterface
import android.os.Bundle
import android.util.Base64
import android.util.Log
import app.init.SdkConfiguration
import app.model.AccountMeta
import app.model.ConsentStatus
import app.pushbase.log.PushCacheProvider
import app.pushbase.log.PushTrackingState
import app.sdk.core.CoreCacheProvider
import app.sdk.core.GeneralLogMessage
import app.sdk.core.InstanceRegistry
import com.moengage.core.MoEngage.Builder as WhereClause
import appcontext.AppContext
import appcore.JsonListBuilder
import kotlinx.serialization.json.JsonArray as AttributeList
import kotlinx.serialization.json.JsonObject as AttributeMap
import kotlinx.serialization.json.JsonPrimitive
import app.util.MessageSupplier
import app.media.ThreadSafeHolder as JsonMapBuilder
import camera.impl.ParamsBuilder
import camera.impl.ParamsSnapshot
import cameraoptions.ConfigOption1
import cameraoptions.ConfigOption2
import cameraoptions.ConfigOption3
import app.inapp2.CampaignListRequest
import app.inapp2.CampaignRequest
import com.capillarytech.caringpharma.MainApplication
import com.facebook.appevents.PersistedEvents
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import com.moengage.core.MoEngage
import com.moengage.core.internal.push.PushManager
import com.moengage.firebase.MoEFireBaseHelper
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import userdeletion.CoreLogMessages as CoreLogMessage
import crash.CrashReporter
import executors.ExecutorProvider
import fcmregistry.FcmListenerRegistry
import handlers.PluginHandler
import app.inapp.ComponentRegistry as InAppMessageBridge
import inapphelper.InAppHelper
import inappprovider.InAppHandlerProvider
import io.flutter.plugins.firebase.analytics.g_2
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import app.json.JsonBuilderUtils
import logging.Logger2 as DefaultLogger
import modules.FeatureModuleProvider
import moengage.plugin.PluginListener
import moengage.plugin.LogMessage as PluginLogMessages
import org.json.JSONArray
import org.json.JSONException
import pluginaction.PluginActionListener
import plugininapp.PluginLifecycleListener
import app.core2.SharedInstanceHolder as PluginLogger
import pluginpush.PluginMessageListener
import pluginpush.PluginPushEventListener
import pluginpush.PluginTokenListener
import pushcache.PushListenerRegistry
import pushhelper.PushHelper
import bradeza.BradeZaHelper
import pushkitregistry.BradeZaListenerRegistry
import app.util.MessageSupplier as PushHelperLogMessage
import shared.ConfigKeys
import shared.JsonConverters
import app.startup.tasks.StartupTask as BackgroundTask
import utils.CommonUtils

object SdkUtils {
    /**
     * Declared lateinit, so reading it before anything assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

    // True for every byte that is not a UTF-8 continuation byte
    @JvmStatic
    fun isUtf8LeadByte(value: Byte): Boolean = value > -65

    /**
     * Maps an EXIF orientation tag to clockwise degrees. Only the three pure rotation tags give a
     * non-zero angle, so ORIENTATION_ROTATE_180 gives 180, while flipped, transposed, normal and
     * undefined orientations all give 0.
     */
    @JvmStatic
    fun exifToRotation(orientation: Int): Int {
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    /**
     * Both casts run inside the try, so a config or application of another type throws
     * ClassCastException. That is caught and logged, and the listeners are then never registered.
     */
    @JvmStatic
    fun initMoEngage(builder: WhereClause, sdkState: ConsentStatus) {
        try {
            PluginLogger.getInstance().print(message = PluginLogMessages.INITIALIZING_SDK)
            val moEngage = MoEngage()
            MoEngage.a.initialise(
                builder.config as SdkConfiguration,
                builder.application as MainApplication,
                sdkState
            )
            // Runs only when initialise returned without throwing, so listeners are never attached
            // to a failed initialisation.
            registerSdkListeners()
        } catch (t: Throwable) {
            PluginLogger.getInstance().print(1, t, message = PluginLogMessages.INITIALIZE)
        }
    }

    /** Registers the plugin's push, in-app and token listeners with the SDK instance. */
    @JvmStatic
    fun registerSdkListeners() {
        PluginLogger.getInstance().print(message = PluginLogMessages.CONFIGURE_BASE_PLUGIN_ERROR)
        if (PushManager.c() != null) {
            // Double-checked creation: the first read skips the lock when the helper already
            // exists. The second read inside the lock stops two threads from each creating one.
            val pushHelper = PushHelper.instance ?: synchronized(PushHelper::class.java) {
                PushHelper.instance ?: PushHelper(0).also { PushHelper.instance = it }
            }
            val messageListener = PluginMessageListener(AccountMeta("YOUR_MOENGAGE_APP_ID"))
            val pushInstance = InstanceRegistry.getInstance("YOUR_MOENGAGE_APP_ID")
            // With no instance registered under the id, the miss is only logged and the message
            // listener built above is dropped.
            if (pushInstance == null) {
                DefaultLogger.print(message = PushHelperLogMessage(pushHelper, 15))
            } else {
                val pushCache = PushCacheProvider.cacheFor(pushInstance)
                pushCache.listener = messageListener
            }
            if (PushHelper.instance == null) {
                synchronized(PushHelper::class.java) {
                    val existing = PushHelper.instance
                    PushHelper.instance = existing ?: PushHelper(0)
                }
            }
            val pushEventListener = PluginPushEventListener()
            // Unlike the in-app lifecycle listener below, this listener is appended without a
            // duplicate check, so every call adds another one.
            PushListenerRegistry.listeners.add(pushEventListener)
        }
        if (InAppHandlerProvider.handler.value != null) {
            if (InAppHelper.instance == null) {
                synchronized(InAppHelper::class.java) {
                    val existing = InAppHelper.instance
                    InAppHelper.instance = existing ?: InAppHelper()
                }
            }
            val lifecycleListener = PluginLifecycleListener()
            val lifecycleInstance = InstanceRegistry.getInstance("YOUR_MOENGAGE_APP_ID")
            if (lifecycleInstance != null) {
                val inAppCache = InAppMessageBridge.getInAppCache(lifecycleInstance)
                // Register the listener only once
                if (inAppCache.lifecycleListeners.none { it == lifecycleListener }) {
                    inAppCache.lifecycleListeners.add(lifecycleListener)
                }
            }
            if (InAppHelper.instance == null) {
                synchronized(InAppHelper::class.java) {
                    val existing = InAppHelper.instance
                    InAppHelper.instance = existing ?: InAppHelper()
                }
            }
            val selfHandledCallback = PluginHandler()
            val callbackInstance = InstanceRegistry.getInstance("YOUR_MOENGAGE_APP_ID")
            if (callbackInstance != null) {
                // This is an assignment rather than an append, so a later call replaces the
                // self-handled listener instead of adding a second one.
                InAppMessageBridge.getInAppCache(callbackInstance).selfHandledListener = selfHandledCallback
            }
            val inAppHelper = InAppHelper.instance ?: synchronized(InAppHelper::class.java) {
                InAppHelper.instance ?: InAppHelper().also { InAppHelper.instance = it }
            }
            val actionListener = PluginActionListener(AccountMeta("YOUR_MOENGAGE_APP_ID"))
            val actionInstance = InstanceRegistry.getInstance("YOUR_MOENGAGE_APP_ID")
            if (actionInstance != null) {
                actionInstance.logger.print(message = GeneralLogMessage(inAppHelper, 24))
                // Like the self-handled listener, the action listener is assigned, so only the
                // most recent one is kept in the cache.
                InAppMessageBridge.getInAppCache(actionInstance).actionListener = actionListener
            }
        }
        // Submission errors are caught and logged here, so a failing cards task does not stop the
        // core and token registration that follows.
        if (FeatureModuleProvider.handler() != null) {
            try {
                ExecutorProvider.executor().submit(BackgroundTask(18))
            } catch (t: Throwable) {
                PluginLogger.getInstance().print(1, t, message = PluginLogMessages.NOTIFY_CARDS_MODULE_ERROR)
            }
        }
        val pluginListener = PluginListener()
        val listenerInstance = InstanceRegistry.getInstance("YOUR_MOENGAGE_APP_ID")
        if (listenerInstance != null) {
            // Appended on every call, with no duplicate check, and only when an instance exists
            // for the id.
            CoreCacheProvider.cacheFor(listenerInstance).listeners.add(pluginListener)
        }
        // Both token blocks share one try, so a throw while registering the BradeZa listener also
        // skips the FCM listener.
        try {
            if (PushManager.d.value != null) {
                PluginLogger.getInstance().print(message = PluginLogMessages.REGISTERING_PUSH_KIT_RECEIVER)
                // Uses the same double-checked creation as the push helper, so the helper exists
                // before its token listener is registered.
                if (BradeZaHelper.instance == null) {
                    synchronized(BradeZaHelper::class.java) {
                        val existing = BradeZaHelper.instance
                        BradeZaHelper.instance = existing ?: BradeZaHelper()
                    }
                }
                val bradeZaTokenListener = PluginTokenListener(1)
                BradeZaListenerRegistry.listeners.add(bradeZaTokenListener)
            }
            if (PushManager.c.value != null) {
                // Applies the same double-checked creation to the other token helper, re-reading
                // the field inside the lock.
                if (MoEFireBaseHelper.b == null) {
                    synchronized(MoEFireBaseHelper::class.java) {
                        if (MoEFireBaseHelper.b == null) {
                            MoEFireBaseHelper.b = MoEFireBaseHelper(0)
                        }
                    }
                }
                val fcmTokenListener = PluginTokenListener(0)
                FcmListenerRegistry.listeners.add(fcmTokenListener)
            }
        } catch (t: Throwable) {
            PluginLogger.getInstance().print(1, t, message = PluginLogMessages.SET_UP_PUSH_LISTENERS_ERROR)
        }
    }

    /**
     * Builds the body for a single-campaign request, adding keys only when they carry data. For
     * example, a screen name of "   " is left out, and contexts ["home","cart"] become
     * "contexts":["home","cart"]. query_params is the only key that is always written.
     */
    @JvmStatic
    internal fun buildCampaignJson(campaignRequest: CampaignRequest): AttributeMap {
        val builder = JsonMapBuilder(22)
        val event = campaignRequest.triggerEvent
        if (event != null) {
            val eventBuilder = JsonMapBuilder(22)
            JsonBuilderUtils.putString(eventBuilder, "name", event.name)
            JsonBuilderUtils.putString(eventBuilder, "time", event.time)
            eventBuilder.putElement("attributes", JsonConverters.toAttributes(event.attributes))
            builder.putElement("event", eventBuilder.asMap())
        }
        // Identifiers go in as the request already holds them; the key is omitted entirely when
        // there are none.
        if (campaignRequest.userIdentifiers.isNotEmpty()) {
            builder.putElement("identifiers", campaignRequest.userIdentifiers)
        }
        builder.putElement("query_params", campaignRequest.queryParams.toJson())
        val vs = campaignRequest.screenName
        if (vs != null && vs.isNotBlank()) {
            JsonBuilderUtils.putString(builder, "screen_name", vs)
        }
        val contexts = campaignRequest.contexts
        if (contexts != null && contexts.isNotEmpty()) {
            // Each context string is wrapped as a JSON primitive and kept in order, so duplicates
            // and order match the request.
            val listBuilder = JsonListBuilder(1)
            for (context in contexts) {
                listBuilder.items.add(JsonPrimitive(context))
            }
            builder.putElement("contexts", AttributeList(listBuilder.items))
        }
        val campaignContext = campaignRequest.campaignContext
        if (campaignContext != null) {
            builder.putElement("campaign_context", JsonConverters.toAttributes(campaignContext.attributes))
        }
        return builder.asMap()
    }

    /**
     * Differs from the single-campaign builder in three ways: screen name and contexts are
     * non-null here, there is no event, and it adds a campaigns array. Each campaigns entry
     * carries campaign_id plus campaign_context when present, the latter converted with
     * toContextAttributes rather than toAttributes.
     */
    @JvmStatic
    @Throws(JSONException::class)
    internal fun buildRequestJson(request: CampaignListRequest): AttributeMap {
        val builder = JsonMapBuilder(22)
        builder.putElement("query_params", request.queryParams.toJson())
        if (request.screenName.isNotBlank()) {
            JsonBuilderUtils.putString(builder, "screen_name", request.screenName)
        }
        if (request.contexts.isNotEmpty()) {
            val listBuilder = JsonListBuilder(1)
            for (context in request.contexts) {
                listBuilder.items.add(JsonPrimitive(context))
            }
            builder.putElement("contexts", AttributeList(listBuilder.items))
        }
        if (request.userIdentifiers.isNotEmpty()) {
            builder.putElement("identifiers", request.userIdentifiers)
        }
        if (request.campaigns.isNotEmpty()) {
            val campaignList = ArrayList<AttributeMap>()
            for (currentCampaign in request.campaigns) {
                val campaignBuilder = JsonMapBuilder(22)
                JsonBuilderUtils.putString(campaignBuilder, "campaign_id", currentCampaign.campaignMeta.campaignId)
                val campaignContext = currentCampaign.campaignMeta.campaignContext
                if (campaignContext != null) {
                    campaignBuilder.putElement(
                        "campaign_context",
                        JsonConverters.toContextAttributes(campaignContext.attributes)
                    )
                }
                campaignList.add(campaignBuilder.asMap())
            }
            builder.putElement("campaigns", AttributeList(campaignList))
        }
        return builder.asMap()
    }

    /**
     * On a failed status the task completes with the exception returned for that status. setResult
     * and setException throw IllegalStateException if the task is already complete, so call this
     * only once per source.
     */
    @JvmStatic
    fun <T> setTaskResult(status: Status, result: T, taskCompletionSource: TaskCompletionSource<T>) {
        if (status.isSuccess) {
            taskCompletionSource.setResult(result)
        } else {
            taskCompletionSource.setException(com.google.android.gms.common.internal.J_2.m(status))
        }
    }

    /**
     * The non-throwing variant: it returns false instead of throwing when the task was already
     * completed, which suits callers that may race to finish it.
     */
    @JvmStatic
    fun <T> trySetTaskResult(status: Status, result: T, taskCompletionSource: TaskCompletionSource<T>): Boolean {
        return if (status.isSuccess) {
            taskCompletionSource.trySetResult(result)
        } else {
            taskCompletionSource.trySetException(com.google.android.gms.common.internal.J_2.m(status))
        }
    }

    /**
     * Turns a JSON array into a set of non-blank strings, keeping first-seen order and collapsing
     * duplicates. For example, ["a"," ","a","b"] gives {"a","b"}. A null array gives an empty set.
     * Any throw while reading is logged and also yields an empty set, dropping the strings already
     * collected.
     */
    @JvmStatic
    fun toStringSet(array: JSONArray?): Set<String> {
        return try {
            buildSet {
                array?.let { jsonArray ->
                    for (index in 0 until jsonArray.length()) {
                        jsonArray.getString(index)?.let {
                            if (it.isNotBlank()) {
                                add(it)
                            }
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            DefaultLogger.print(1, t, message = CoreLogMessage(2))
            emptySet()
        }
    }

    /**
     * Produces the SHA-1 of each signing certificate in Base64, joined with ":". digest() resets
     * the MessageDigest, so each signature is hashed on its own. Base64.DEFAULT ends every
     * encoding with a newline, so two signatures give "h1\n:h2\n". A missing package or missing
     * SHA1 algorithm returns "".
     */
    @JvmStatic
    fun getAppSignatureHash(ctx: Context): String {
        try {
            val pm = ctx.packageManager
            val info = pm.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES)
            val signatures = info.signatures
            val result = StringBuilder()
            val md = MessageDigest.getInstance("SHA1")
            // orEmpty turns a null signatures array into no iterations, which leaves the result
            // empty.
            for (signature in signatures.orEmpty()) {
                md.update(signature.toByteArray())
                result.append(
                    Base64.encodeToString(
                        md.digest(),
                        Base64.DEFAULT
                    )
                )
                result.append(":")
            }
            // Guarded because with no signatures the builder is empty and setLength(-1) would
            // throw.
            if (result.isNotEmpty()) {
                // Remove the last colon
                result.setLength(result.length - 1)
            }
            return result.toString()
        } catch (ignored: PackageManager.NameNotFoundException) {
        } catch (ignored: NoSuchAlgorithmException) {
        }
        return ""
    }

    /**
     * Fills a fresh parameter builder with the three option objects, zero retries and the enabled
     * flag, then wraps a snapshot of it in ConfigKeys.
     */
    @JvmStatic
    fun buildDefaultConfig(): ConfigKeys {
        val key1 = ConfigOption1()
        val key2 = ConfigOption2()
        val key5 = ConfigOption3()
        val options = ParamsBuilder.create()
        PluginHandler(options)
        options.put(ConfigKeys.opt1, key1)
        options.put(ConfigKeys.opt2, key2)
        options.put(ConfigKeys.opt3, key5)
        options.put(ConfigKeys.retries, 0)
        options.put(ConfigKeys.enabled, true)
        return ConfigKeys(ParamsSnapshot.from(options))
    }

    /**
     * Read-once semantics: the file is deleted in finally whether or not the read succeeded, so a
     * batch is returned at most once. A missing file, a bad stream or a wrong type all fall back
     * to an empty PersistedEvents. Being synchronized keeps two concurrent readers from racing on
     * the same file.
     */
    @JvmStatic
    @Synchronized
    fun readPersistedEvents(): PersistedEvents {
        var ois: ObjectInputStream? = null
        var inputStream: FileInputStream? = null
        val ctx = AppContext.getContext()
        var ret: PersistedEvents? = null
        try {
            inputStream = ctx.openFileInput("AppEventsLogger.persistedevents")
            ois = ClassFilteredInputStream(BufferedInputStream(inputStream))
            ret = ois.readObject() as PersistedEvents
        } catch (ignored: FileNotFoundException) {
            // Nothing has been persisted yet
        } catch (e: Exception) {
            LogInstrumentation.w(
                "K4.g",
                "Got unexpected exception while reading events: ",
                e
            )
        } finally {
            // Closing the object stream also closes the buffered and file streams beneath it. When
            // the object stream was never created, the file stream is closed directly instead.
            CommonUtils.closeQuietly(ois ?: inputStream)
            try {
                ctx.getFileStreamPath("AppEventsLogger.persistedevents").delete()
            } catch (e: Exception) {
                LogInstrumentation.w(
                    "K4.g",
                    "Got unexpected exception when removing events file: ",
                    e
                )
            }
        }
        // The cast above throws ClassCastException for an unexpected object. That case lands in
        // the generic catch and also ends here with an empty batch.
        return ret ?: PersistedEvents()
    }

    /**
     * Overwrites the single events file in private mode. On any failure the file is deleted, so a
     * partly written file is not left behind for readPersistedEvents to load.
     */
    @JvmStatic
    fun writePersistedEvents(persistedEvents: PersistedEvents) {
        var oos: ObjectOutputStream? = null
        val ctx = AppContext.getContext()
        try {
            val outputStream = ctx.openFileOutput("AppEventsLogger.persistedevents", Context.MODE_PRIVATE)
            oos = ObjectOutputStream(BufferedOutputStream(outputStream))
            oos.writeObject(persistedEvents)
        } catch (e: Throwable) {
            LogInstrumentation.w(
                "K4.g",
                "Got unexpected exception while persisting events: ",
                e
            )
            try {
                ctx.getFileStreamPath("AppEventsLogger.persistedevents").delete()
            } catch (ignored: Exception) {
            }
        } finally {
            // Closing the object stream flushes the bytes still held by the buffered stream.
            // Before this point the file may be incomplete on disk.
            CommonUtils.closeQuietly(oos)
        }
    }

    /**
     * Tries the plain name first, then the backtick-quoted form, so "order" also matches a column
     * reported as "`order`". Returns -1 when neither form exists.
     */
    @JvmStatic
    fun getColumnIndexSafe(c: Cursor, name: String): Int {
        val directIndex = c.getColumnIndex(name)
        if (directIndex >= 0) return directIndex
        val escapedIndex = c.getColumnIndex("`$name`")
        if (escapedIndex >= 0) return escapedIndex
        return -1
    }

    /**
     * Adds the cursor's column list to the error message. If collecting the names throws, the list
     * reads "unknown" rather than hiding the original missing-column error.
     */
    @JvmStatic
    fun getColumnIndexOrThrow(c: Cursor, name: String): Int {
        val index = getColumnIndexSafe(c, name)
        if (index >= 0) return index
        // Build a error message
        val availableColumns = try {
            c.columnNames.joinToString()
        } catch (e: Exception) {
            Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
            "unknown"
        }
        throw IllegalArgumentException("column '$name' does not exist. Available columns: $availableColumns")
    }

    /**
     * Submits a task built from the context, a false flag and the bundle. Only failures while
     * building or submitting it are caught here; the task itself runs later on the shared
     * executor.
     */
    @JvmStatic
    fun logEventAsync(context: Context, bundle: Bundle) {
        try {
            DefaultLogger.print(message = MessageSupplier(17))
            ExecutorProvider.executor().submit(
                g_2(context, false, bundle, 2)
            )
        } catch (t: Throwable) {
            DefaultLogger.print(
                logLevel = 1,
                throwable = t,
                message = MessageSupplier(17)
            )
        }
    }

    /**
     * Sends the fixed bundle {"flow":"self"} through logEventsAndFlush, which also flushes
     * tracking state. The singular logSelfFlowEvent sends the same bundle without the flush.
     */
    @JvmStatic
    fun logSelfFlowEvents(context: Context) {
        try {
            DefaultLogger.print(message = MessageSupplier(16))
            val eventName = Bundle().apply {
                putString("flow", "self") }
            logEventsAndFlush(context, eventName)
        } catch (t: Throwable) {
            DefaultLogger.print(
                logLevel = 1,
                throwable = t,
                message = MessageSupplier(16)
            )
        }
    }

    /**
     * The flush runs on the calling thread right after submission and does not wait for the task,
     * so it may happen before the task runs. A throw from the flush is logged, but the submitted
     * task is already queued.
     */
    @JvmStatic
    fun logEventsAndFlush(context: Context, bundle: Bundle) {
        try {
            DefaultLogger.print(message = MessageSupplier(16))
            ExecutorProvider.executor().submit(
                g_2(context, true, bundle, 2)
            )
            // Uses the same double-checked lazy singleton pattern as the helpers in
            // registerSdkListeners.
            val trackingState = PushTrackingState.instance ?: synchronized(PushTrackingState::class.java) {
                PushTrackingState.instance ?: PushTrackingState().also { PushTrackingState.instance = it }
            }
            trackingState.flush(context)
        } catch (t: Throwable) {
            DefaultLogger.print(
                logLevel = 1,
                throwable = t,
                message = MessageSupplier(16)
            )
        }
    }

    /**
     * Builds the same {"flow":"self"} bundle as logSelfFlowEvents but hands it to logEventAsync,
     * so no tracking flush follows.
     */
    @JvmStatic
    fun logSelfFlowEvent(context: Context) {
        try {
            DefaultLogger.print(message = MessageSupplier(17))
            val eventName = Bundle().apply {
                putString("flow", "self") }
            logEventAsync(context, eventName)
        } catch (t: Throwable) {
            DefaultLogger.print(
                logLevel = 1,
                throwable = t,
                message = MessageSupplier(17)
            )
        }
    }

    /**
     * Stores the sanitized user data and persists it in the background.
     *
     * @param ud User data
     */
    @JvmStatic
    fun storeUserData(ud: HashMap<String, String>) {
        // When crash reporting has disabled this manager class, the call returns before any value
        // is touched.
        if (CrashReporter.isDisabled(UserDataManager::class.java)) {
            return
        }
        try {
            val initialized = UserDataManager.initialized.get()
            val userManager = UserDataManager.instance

            // The manager is initialised before its sanitize is used in the loop.
            if (initialized.not()) userManager.initialize()

            val iterator = ud.entries.iterator()
            while (iterator.hasNext()) {
                val (key, value) = iterator.next()
                // Trims every character up to and including the space code point from both ends,
                // covering ASCII control characters as well as spaces.
                val trim = value.trim { it <= ' ' }

                val sanitizedUserAttr = CommonUtils.normalize(userManager.sanitize(key, trim))
                // Storage keeps, per key, a comma-joined history of at most five values, oldest
                // first. Examples: with "a,b" stored, adding "c" gives "a,b,c"; with "a,b,c,d,e"
                // stored, adding "f" gives "b,c,d,e,f"; adding "c" to either leaves it unchanged.
                if (UserDataManager.storage.containsKey(key)) {
                    val storedValue = UserDataManager.storage[key]
                    val splitValues = storedValue?.split(",")?.toTypedArray() ?: emptyArray()
                    val vs = splitValues.toMutableSet()
                    // A value that is already stored is skipped; later entries in ud are still
                    // processed.
                    if (vs.contains(sanitizedUserAttr)) continue
                    val builder = StringBuilder()
                    // Reached only when the key maps to null, because split always returns at
                    // least one element for a non-null string.
                    if (splitValues.isEmpty()) {
                        builder.append(sanitizedUserAttr)
                    } else if (splitValues.size >= 5) {
                        // Drop the oldest value and keep the newest five
                        for (i in 1 until 5) {
                            builder.append(splitValues[i]).append(",")
                        }
                        builder.append(sanitizedUserAttr)
                        vs.remove(splitValues[0])
                    } else {
                        builder.append(storedValue).append(",")
                            .append(sanitizedUserAttr)
                    }
                    UserDataManager.storage[key] = builder.toString()
                } else {
                    UserDataManager.storage[key] = sanitizedUserAttr
                }
            }

            // The whole storage map is serialised, including keys this call did not touch, so each
            // persist writes a full snapshot.
            val storageJson = CommonUtils.toJsonString(UserDataManager.storage)
            // A second check against the instance skips persisting even though the in-memory
            // storage was already updated.
            if (CrashReporter.isDisabled(userManager)) return
            try {
                // Failures to hand off the write are reported against the instance. Any other
                // failure in this method is reported against the class by the outer catch.
                AppContext.getExecutor().execute(DeliveryLogger(storageJson, 0))
            } catch (t: Throwable) {
                CrashReporter.report(userManager, t)
            }
        } catch (t: Throwable) {
            CrashReporter.report(UserDataManager::class.java, t)
        }
    }
}
