/*
 * Gathers many unrelated components in one class: encrypted key-value storage over
 * SharedPreferences, image type detection and bitmap decoding, drawable transcoding, in-app
 * campaign display, campaign asset file caching and deletion, camera output size correction, REST
 * interceptor execution, styled attribute reading, transport target building and map callback
 * registration. Each constructor sets id and fills the three untyped fields first, second and
 * third with its own layout. Every method casts those fields to the types it expects, so it works
 * only on a holder built by the matching constructor; on any other it fails with a
 * ClassCastException or reads the wrong data. Encrypted values must be read with the getter
 * matching the put method that wrote them, because each stored byte array starts with a type code
 * that the reader checks.
 */
package inapp.component

import cards.internal.model.accessibility.AccessibilityData
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.hardware.camera2.params.StreamConfigurationMap
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.RemoteException
import android.util.AttributeSet
import android.util.Size
import android.util.TypedValue
import androidx.camera.camera2.internal.compat.quirk.ExcludedSupportedSizesQuirk
import ad.database.EntityMapper
import api.response.ApiResponse
import api.response.ErrorResponse
import api.response.MultiTypeWrapper
import api.response.Request
import app.functions.ContextUtils
import app.functions.CoreHelper
import app.options.HeaderParser
import app.options.Options
import app.ui.dialog.ComponentLogMessage
import app.ui.dialog.DialogDismissListener
import app.ui.dialog.InAppDisplayLogMessage
import bitmappool.PooledBitmaps
import bitmaptranscode.BitmapTranscoder
import bufferpool.BufferPool
import cameraexec.CameraExecutor
import cameraexec.TimeoutRunnable
import camerainternal.StreamConfigurationMapWrapper
import camerasizes.SizeCorrector
import campaignutil.CampaignMapper
import app.model.CampaignData
import colorcompat.ColorResources
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.data.i_2
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.google.android.gms.common.internal.J_2
import com.google.android.gms.internal.maps.zzc
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import common.InterceptorRequest
import common.SessionHolder
import common.WorkSetupProvider
import compat.CompatHelper
import configdi.ScheduleConfigProvider
import contextdi.ContextProvider
import core.model.SdkInstance
import db.schema.TableColumns
import db.query.QueryParams
import drawables.DrawableManager
import encryptedstorage.EncryptedStorageLambda
import encryptedstorage.SecurePreferences
import errors.SecurityModuleMissingException
import eventpriority.EventPriority
import eventstore.EventStore
import filestore.FileManager
import filestore.FileManagerLogMessage
import fonts.FontResources
import glideutil.ArgumentChecks
import glideutil.BufferInputStream
import glideutil.BufferUtil
import glideutil.SourceStream
import headerutil.HeaderParserUtils
import imageio.BitmapResourceRef
import imageio.RecyclableStream
import imageresource.ResourceRef
import app.inapp.ComponentRegistry
import app.inapp.InAppStateManager
import app.inapp.getCurrentOrientation
import app.inapp.getDisplaySize
import app.inapp.getViewDimension
import app.inapp.isOrientationSupported
import app.inapp.LogMessageProvider
import app.inbox.InAppController
import inapp.logs.FileManagerLogSupplier
import inapp.logs.FileManagerMessageSupplier
import inapp.logs.InAppRepository
import inappdb.RepositoryLogMessage
import session.meta.CampaignMode
import inappevents.CampaignLogMessage
import rules.DisplayRules
import app.inapp.campaign.Campaign
import inapp.style.InAppStyle
import interceptor.InterceptorChain
import interceptor.RequestInterceptor
import io.flutter.plugins.firebase.messaging.f_2
import location.LocationStateHolder
import logging.Logger2 as Logger
import mapsapi.CallbackStub
import mapsapi.MapCallback
import mapsapi.MapHandle
import mapsdelegate.MapDelegate
import mapserrors.RemoteCallException
import netrequest.RequestPayload
import quirks.DeviceQuirkRegistry
import restlog.RestClientLogMessage
import schedulerdi.SchedulerProvider
import scheduling.EventScheduler
import security.CryptoHelper
import model.SelfHandledCampaign
import model.SelfHandledCampaignData
import storedi.EventStoreProvider
import util.StringUtils
import support.FontCallback
import support.UptimeTicker
import threading.MainThread
import tostring.ValueHolder
import transcoding.GifTranscoder
import transcoding.Transcoder
import transport.TransportEngine
import transport.TransportTarget
import ui.style.CampaignPayload
import ui.style.SelfHandledCampaignPayload
import uitasks.UiRunnable
import upload.AlarmEventScheduler
import upload.EventUploader
import upload.ScheduleConfig
import upload.WorkSetup
import uploaderdi.UploaderProvider
import providers.InstanceFactory
import valuetype.StoredValueType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.net.URL
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.SecretKey

/**
 * Multi-purpose holder whose behaviour depends on [id]; the meaning of [first], [second]
 * and [third] is decided by the constructor that was used.
 */
class ComponentHolder : InstanceFactory, Transcoder, SecurePreferences {

    /**
     * Set once by the constructor and never changed. decodeBitmap, getImageType, get and toString
     * branch on it: for example id 5 reads from a ByteBuffer in first, id 6 from a stream held by
     * first, and any other id from the descriptor held by third.
     */
    @JvmField
    val id: Int

    /**
     * Its role depends on id. It is an SdkInstance for the file and repository holders, a Context
     * for id 20, SharedPreferences for id 18, a TypedArray for id 4, and the size corrector for id
     * 16.
     */
    @JvmField
    var second: Any? = null

    /**
     * Holds the FileManager, repository, lazy secret key, per-format size cache or SdkInstance,
     * depending on the constructor. getFont may also fill it lazily with a TypedValue.
     */
    @JvmField
    var third: Any? = null

    /**
     * For id 18 it is the key alias, for id 20 the campaign id, and for id 3 a log label.
     * setBackendName sets it to the backend name that build() checks.
     */
    @JvmField
    var first: Any? = null

    /**
     * Leaves all three fields null with id 9. None of decodeBitmap, getImageType, get or toString
     * has a branch for 9, so those methods take their default paths.
     */
    constructor() {
        id = 9
    }

    /**
     * Used for layouts that have no dedicated constructor. Examples are id 5, with a ByteBuffer in
     * first and a parser list in second, and id 10, with the three providers that get() combines.
     */
    constructor(first: Any?, second: Any?, third: Any?, id: Int) {
        this.id = id
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Id 2: the handle goes through J_2.h before it is stored. registerCallback later sends calls
     * through the delegate kept in second.
     */
    constructor(handle: MapHandle, delegate: MapDelegate) {
        id = 2
        second = delegate
        J_2.h(handle)
        first = handle
    }

    /**
     * Id 11: toString renders these three strings, e.g. title "A", message "B", summary "C" gives
     * NotificationText(title='A', message='B', summary='C').
     */
    constructor(title: String, message: String, summary: String) {
        id = 11
        first = title
        second = message
        third = summary
    }

    /**
     * Id 3 for execute(). first becomes a log label made of "Core_RestClient", the request's
     * encoded path and its request type, separated by spaces.
     */
    constructor(request: Request, sdkInstance: SdkInstance) {
        id = 3
        second = request
        third = sdkInstance
        first = "Core_RestClient " + request.uri.encodedPath + " " + request.requestType
    }

    /**
     * Id 0: toString prints the content, style and accessibility data in this order.
     */
    constructor(content: String?, style: InAppStyle, accessibilityData: AccessibilityData?) {
        id = 0
        first = content
        second = style
        third = accessibilityData
    }

    /**
     * kind also becomes id. Kind 19 stores the local repository that deleteHtmlAssets reads. Any
     * other kind, such as the 14 that deleteHtmlAssets passes, stores a FileManager, which
     * getBitmap, getUri, getGifFile and both folder-deleting methods need.
     */
    constructor(context: Context, sdkInstance: SdkInstance, kind: Int) {
        id = kind
        when (kind) {
            19 -> {
                first = context
                second = sdkInstance
                third = ComponentRegistry.getLocalRepository(context, sdkInstance)
            }
            else -> {
                first = context
                second = sdkInstance
                third = FileManager(context, sdkInstance)
            }
        }
    }

    /**
     * Id 18: the preferences hold only ciphertext strings written by putEncrypted. The alias in
     * first is available to the lazy key factory created below.
     */
    constructor(encryptedSharedPrefAliasKey: String, preferences: SharedPreferences) {
        id = 18
        first = encryptedSharedPrefAliasKey
        second = preferences
        // Secret key, created on first use
        third = lazy(EncryptedStorageLambda(this, 0))
    }

    /**
     * Id 16: third starts as an empty per-format cache for getOutputSizes. The two HashMaps
     * created after it are not stored anywhere.
     */
    constructor(map: StreamConfigurationMap, corrector: SizeCorrector) {
        id = 16
        third = HashMap<Any, Any>()
        HashMap<Any, Any>()
        HashMap<Any, Any>()
        first = StreamConfigurationMapWrapper(map)
        second = corrector
    }

    /**
     * Id 20 for showInApp. first supplies the campaign id quoted in the view-creation error
     * message, second the Context and third the SdkInstance.
     */
    constructor(context: Context, campaignId: String, sdkInstance: SdkInstance) {
        id = 20
        second = context
        third = sdkInstance
        first = campaignId
    }

    /**
     * Id 4: the getters for colors, drawables and fonts read this TypedArray. recycleAttributes
     * must come last, because a recycled TypedArray must not be read again.
     */
    constructor(context: Context, typedArray: TypedArray) {
        id = 4
        first = context
        second = typedArray
    }

    /**
     * Id 1: each holder gets its own new LocationStateHolder in third.
     */
    constructor(context: Context, locationManager: LocationManager) {
        id = 1
        third = LocationStateHolder()
        first = context
        second = locationManager
    }

    /**
     * Id 13: second and third start as the same empty head node. toString skips the head and
     * prints from its next node onward.
     */
    constructor(className: String) {
        id = 13
        val head = ValueHolder()
        second = head
        third = head
        first = className
    }

    /**
     * Id 6: pool and parsers are null-checked before storing. The field order differs from id 7:
     * here first is the i_2, second the pool and third the parser list.
     */
    constructor(stream: SourceStream, parsers: ArrayList<*>, pool: BufferPool) {
        id = 6
        ArgumentChecks.checkNotNull(pool, "Argument must not be null")
        second = pool
        ArgumentChecks.checkNotNull(parsers, "Argument must not be null")
        third = parsers
        first = i_2(stream, pool)
    }

    /**
     * Id 7 layout: first is the pool, second the parser list and third the i_2 built from the
     * descriptor. getImageType and decodeBitmap rely on this order.
     */
    constructor(descriptor: ParcelFileDescriptor, parsers: ArrayList<*>, pool: BufferPool) {
        id = 7
        ArgumentChecks.checkNotNull(pool, "Argument must not be null")
        first = pool
        ArgumentChecks.checkNotNull(parsers, "Argument must not be null")
        second = parsers
        third = i_2(descriptor)
    }

    /**
     * Id 8: the URL, the request payload and a label, with no further processing.
     */
    constructor(url: URL, payload: RequestPayload, label: String) {
        id = 8
        second = url
        third = payload
        first = label
    }

    /**
     * Id 15: schedules TimeoutRunnable(this, 0) to run once, 2000 ms later, on the camera
     * executor's scheduler. The returned future is kept in first and an AtomicBoolean starting at
     * false in second. The executor holder must be a CameraExecutor, or the cast throws.
     */
    constructor(session: SessionHolder) {
        id = 15
        third = session
        second = AtomicBoolean(false)
        first = (session.executorHolder as CameraExecutor).scheduler.schedule(
            TimeoutRunnable(this, 0), 2000L, TimeUnit.MILLISECONDS
        )
    }

    private fun noOp() {}

    private fun noOpSecondary() {}

    /**
     * Layout is a 4-byte type code and then the 4-byte value, 8 bytes in all, big-endian as
     * ByteBuffer writes by default. Any failure, including a missing security module, is logged
     * and swallowed, so nothing is stored.
     */
    override fun putInt(value: Int, key: String) {
        try {
            val buffer = ByteBuffer.allocate(8)
            buffer.putInt(StoredValueType.INT.typeCode())
            buffer.putInt(value)
            val bytes = buffer.array()
            putEncrypted(key, bytes)
        } catch (e: Throwable) {
            CoreHelper.print(1, e, null, EncryptedStorageLambda(this, 6), 4)
        }
    }

    /**
     * A BitmapDrawable's bitmap is wrapped with the bitmap pool from first and passed to the
     * bitmap transcoder in second. A GifDrawable goes to the GIF transcoder in third. Any other
     * drawable type yields null.
     */
    override fun transcode(resource: ResourceRef<*>, options: Options): ResourceRef<*>? {
        // The resource must hold a Drawable, or this cast throws before any branch is tried.
        val drawable = resource.get() as Drawable
        if (drawable is BitmapDrawable) {
            val bitmapResource = BitmapResourceRef.obtain(drawable.bitmap, first as PooledBitmaps)
            return (second as BitmapTranscoder).transcode(bitmapResource, options)
        }
        if (drawable is GifDrawable) {
            return (third as GifTranscoder).transcode(resource, options)
        }
        return null
    }

    /**
     * Keys are stored in plain text and only values are encrypted, so removal needs no secret key
     * or security handler.
     */
    override fun remove(key: String) {
        val editor = (second as SharedPreferences).edit()
        editor?.remove(key)?.apply()
    }

    /** Builds the transport target, failing when a required property is missing. */
    fun build(): TransportTarget {
        // Missing names add up. With neither set, the message is "Missing required properties:
        // backendName priority".
        var missing = if (first as String? == null) " backendName" else ""
        if (third as EventPriority? == null) {
            missing = "$missing priority"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        // second, the extra bytes, is optional and may be null. Only the backend name and priority
        // are required.
        return TransportTarget(first as String, second as ByteArray?, third as EventPriority)
    }

    /** Deletes the stored HTML assets of all HTML campaigns. */
    fun deleteHtmlAssets() {
        // Needs a kind-19 holder: second is the SdkInstance and third the repository whose local
        // store is queried.
        val sdkInstance = second as SdkInstance
        Logger.log(sdkInstance.logger, 0, null, null, ComponentLogMessage(this, 2), 7)
        val localRepository = (third as InAppRepository).localRepository
        var cursor: Cursor? = null
        // Reads every stored campaign, ordered by priority and then by last update time, newest
        // first. If the query or mapping throws, the error is logged and the list is empty, so no
        // directory is deleted.
        val storedCampaigns: List<*> = try {
            cursor = localRepository.dataAccessor.dbAdapter.query(
                "INAPP_V3",
                QueryParams(TableColumns.CAMPAIGN_COLUMNS, null, "priority DESC, last_updated_time DESC")
            )
            EntityMapper(first as Context, sdkInstance, 0).cursorToCampaignList(cursor)
        } catch (e: Throwable) {
            Logger.log(localRepository.sdkInstance.logger, 1, e, null, RepositoryLogMessage(localRepository, 24), 4)
            emptyList<Any>()
        } finally {
            // The cursor is closed on both success and failure. It stays null if the query itself
            // threw.
            cursor?.close()
        }
        // Keeps only campaigns whose type is HTML. toSet drops duplicate ids, so each directory is
        // deleted once.
        val htmlCampaignIds = CampaignMapper.toCampaignEntities(storedCampaigns)
            .filter { (it as Campaign).campaignMeta.inAppType == CampaignMode.HTML }
            .map { (it as Campaign).campaignMeta.campaignId }
            .toSet()
        // Kind 14 takes the constructor's default branch, which builds the FileManager that
        // deleteHtmlDirectories needs.
        ComponentHolder(first as Context, sdkInstance, 14).deleteHtmlDirectories(htmlCampaignIds)
    }

    /**
     * Ids 5 and 6 decode from memory or a stream. Any other id decodes from the file descriptor
     * held by third. Options are passed through, so a bounds-only decode also works.
     */
    fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        return when (id) {
            5 -> {
                // Rewinding lets the same buffer be decoded again after getImageType or an earlier
                // decode has moved its position.
                val buffer = BufferUtil.rewind(first as ByteBuffer)
                BitmapFactoryInstrumentation.decodeStream(BufferInputStream(buffer), null, options)
            }
            6 -> {
                val stream = (first as i_2).b as RecyclableStream
                // Resetting makes the decoder start from the first byte, even if header parsing
                // has already read part of the stream.
                stream.reset()
                BitmapFactoryInstrumentation.decodeStream(stream, null, options)
            }
            else -> BitmapFactoryInstrumentation.decodeFileDescriptor(
                (third as i_2).c().fileDescriptor, null, options
            )
        }
    }

    /**
     * A null set does nothing. Each element must be a String campaign id; the folder removed is
     * that id joined with "/html", relative to the FileManager's base.
     */
    fun deleteHtmlDirectories(campaignIds: Set<*>?) {
        if (campaignIds != null) {
            for (campaignId in campaignIds) {
                campaignId as String
                Logger.log((second as SdkInstance).logger, 3, null, null, FileManagerLogSupplier(this, campaignId, 2), 6)
                val path = StringUtils.concat(campaignId, "/html")
                (third as FileManager).deleteFolder(path)
            }
        }
    }

    /**
     * Id 10 builds a TransportEngine and any other id an AlarmEventScheduler. A new object is
     * created on every call, although the providers may hand back shared parts.
     */
    override fun get(): Any {
        return when (id) {
            10 -> {
                val wallClock = CoreHelper(0)
                val uptimeClock = UptimeTicker()
                val scheduler = (first as SchedulerProvider).get() as EventScheduler
                val uploader = (second as UploaderProvider).get() as EventUploader
                val workSetup = (third as WorkSetupProvider).get() as WorkSetup
                TransportEngine(wallClock, uptimeClock, scheduler, uploader, workSetup)
            }
            else -> {
                val context = (first as ContextProvider).context as Context
                val eventStore = (second as EventStoreProvider).get() as EventStore
                val config = (third as ScheduleConfigProvider).get() as ScheduleConfig
                AlarmEventScheduler(context, eventStore, config)
            }
        }
    }

    /**
     * Returns the stored value only when it was written as a Boolean. A value of another type, an
     * absent key or any decryption failure gives defaultValue; failures are also logged.
     */
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        try {
            val value = getDecryptedValue(key) as? Boolean
            if (value != null) {
                return value
            }
        } catch (e: Throwable) {
            CoreHelper.print(1, e, null, EncryptedStorageLambda(this, 10), 4)
        }
        return defaultValue
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        try {
            val value = getDecryptedValue(key) as? Int
            if (value != null) {
                return value
            }
        } catch (e: Throwable) {
            CoreHelper.print(1, e, null, EncryptedStorageLambda(this, 9), 4)
        }
        return defaultValue
    }

    /**
     * No widening is done: a value written by putInt is an Int, so the safe cast to Long gives
     * null and defaultValue is returned.
     */
    override fun getLong(key: String, defaultValue: Long): Long {
        try {
            val value = getDecryptedValue(key) as? Long
            if (value != null) {
                return value
            }
        } catch (e: Throwable) {
            CoreHelper.print(1, e, null, EncryptedStorageLambda(this, 1), 4)
        }
        return defaultValue
    }

    /**
     * defaultValue may be null, so a missing or non-string entry can return null.
     */
    override fun getString(key: String, defaultValue: String?): String? {
        try {
            val value = getDecryptedValue(key) as? String
            if (value != null) {
                return value
            }
        } catch (e: Throwable) {
            CoreHelper.print(1, e, null, EncryptedStorageLambda(this, 4), 4)
        }
        return defaultValue
    }

    /**
     * A set read back keeps the order in which putStringSet wrote its elements, since decoding
     * fills a LinkedHashSet.
     */
    override fun getStringSet(key: String, defaultValue: Set<*>): Set<*> {
        try {
            val value = getDecryptedValue(key) as? Set<*>
            if (value != null) {
                return value
            }
        } catch (e: Throwable) {
            CoreHelper.print(1, e, null, EncryptedStorageLambda(this, 5), 4)
        }
        return defaultValue
    }

    /**
     * Logs once and then deletes one folder per campaign id. A null set only logs, and each
     * element must be a String.
     */
    fun deleteCampaignFolders(campaignIds: Set<*>?) {
        Logger.log((second as SdkInstance).logger, 0, null, null, FileManagerMessageSupplier(this, 3), 7)
        if (campaignIds != null) {
            for (campaignId in campaignIds) {
                (third as FileManager).deleteFolder(campaignId as String)
            }
        }
    }

    /**
     * Orchestrates how an InApp should be handled
     */
    fun showInApp(inAppPayload: CampaignPayload) {
        // Needs an id-20 holder. A self-handled template is handed to the registered listener; any
        // other template is built as a view and added to the current activity after several
        // checks, each of which can stop the display.
        val sdkInstance = third as SdkInstance
        Logger.log(sdkInstance.logger, 0, null, null, CampaignLogMessage(16, this, inAppPayload), 7)
        val campaignController = ComponentRegistry.getController(sdkInstance)
        if ("SELF_HANDLED" == inAppPayload.templateType) {
            val selfHandledPayload = inAppPayload as SelfHandledCampaignPayload
            val platformCallback = ComponentRegistry.getInAppCache(sdkInstance).selfHandledListener
            // Without a registered self-handled listener the campaign is only logged and never
            // delivered.
            if (platformCallback == null) {
                Logger.log(sdkInstance.logger, 0, null, null, InAppDisplayLogMessage(this, 6), 7)
                return
            }
            val meta = CampaignData(inAppPayload.campaignId, inAppPayload.campaignName, inAppPayload.campaignContext)
            val accountMeta = ContextUtils.getAccountMeta(sdkInstance)
            // The self-handled data carries empty display rules: all three parts are null.
            val campaignMeta = DisplayRules(null, null, null)
            val inAppStats = SelfHandledCampaign(selfHandledPayload.payload, inAppPayload.dismissInterval, campaignMeta)
            val selfHandledMeta = SelfHandledCampaignData(meta, accountMeta, inAppStats)
            // Delivery is posted to the main-thread handler, so the listener runs later on the UI
            // thread, not within this call.
            MainThread.handler().post(f_2(this, platformCallback, selfHandledMeta, 15))
            return
        }
        val context = second as Context
        val deviceDimensions = getDisplaySize(context)
        val inAppView = campaignController.viewHandler.buildInAppView(inAppPayload, deviceDimensions)
        // A null view shows the tester dialog with the campaign id from first appended.
        if (inAppView == null) {
            Logger.log(sdkInstance.logger, 0, null, null, InAppDisplayLogMessage(this, 7), 7)
            val message = "Something went wrong in creating the in-app view. Cannot show in-app.\n" + "    Try again or Contact MoEngage Support. Draft-id: " + (first as String)
            showErrorDialog(message)
            return
        }
        // Only in debug builds: a view taller than the screen is rejected. Width is read but not
        // compared.
        if (ContextUtils.isDebugBuild(context)) {
            val displayMetrics = context.resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels
            if (screenHeight < getViewDimension(inAppView).height) {
                showErrorDialog("Created in-app exceeds screen dimensions.\n" + " Cannot show in-app, please check and edit the in-app template on MoEngage Dashboard.")
                return
            }
        }
        // The current orientation must be among the payload's supported orientations, or an error
        // dialog is shown.
        if (!isOrientationSupported(getCurrentOrientation(context), inAppPayload.supportedOrientations)) {
            Logger.log(sdkInstance.logger, 0, null, null, InAppDisplayLogMessage(this, 8), 7)
            showErrorDialog("Cannot show in-app in the current orientation")
            return
        }
        // With no foreground activity the campaign is dropped after logging, and no dialog is
        // shown.
        val currentActivity = InAppStateManager.getCurrentActivity()
        if (currentActivity == null) {
            Logger.log(sdkInstance.logger, 0, null, null, InAppDisplayLogMessage(this, 1), 7)
            return
        }
        campaignController.viewHandler.addInAppToViewHierarchy(currentActivity, inAppView, inAppPayload, false)
    }

    /** Encrypts [bytes] with the stored secret key and saves them under [key]. */
    @Throws(SecurityModuleMissingException::class)
    fun putEncrypted(key: String, bytes: ByteArray) {
        // Reading the lazy value creates the secret key on the first put or get and reuses it
        // afterwards.
        val secretKey = (third as Lazy<*>).value as SecretKey
        // Without a security handler the call throws SecurityModuleMissingException. The put
        // methods catch and log it.
        val handler = CryptoHelper.getSecurityHandler()
            ?: throw SecurityModuleMissingException("Security Module Not integrated")
        val encrypted = handler.encryptUsingSecretKey(secretKey, bytes)
        val editor = (second as SharedPreferences).edit()
        // apply() writes to disk asynchronously. Getters read the new value at once from the
        // in-memory preferences.
        editor?.putString(key, encrypted)?.apply()
    }

    /** Runs the request through the interceptor chain. */
    fun execute(): ApiResponse {
        // Needs an id-3 holder. Every outcome is an ApiResponse: the chain's result, or
        // ErrorResponse(-100, "") when there are no interceptors or anything throws.
        val sdkInstance = third as SdkInstance
        val request = second as Request
        try {
            val interceptorRequest = InterceptorRequest(request, null)
            val interceptors = request.interceptors
            val chainResult: MultiTypeWrapper
            if (interceptors.size <= 0) {
                chainResult = MultiTypeWrapper(ErrorResponse(-100, ""))
            } else {
                // The first interceptor is called directly with a chain whose index is already 1,
                // so the chain's next step goes to the second interceptor.
                val interceptor = interceptors[0] as RequestInterceptor
                chainResult = interceptor.intercept(InterceptorChain(1, interceptors, interceptorRequest, sdkInstance))
            }
            // If the wrapped value is not an ApiResponse, the cast throws and the catch below
            // turns it into the error response.
            return chainResult.wrapped as ApiResponse
        } catch (e: Throwable) {
            // The failure is logged only when the request allows logging; the error response is
            // returned either way.
            if (request.shouldLogRequest) {
                Logger.log(sdkInstance.logger, 1, e, null, RestClientLogMessage(this, 14), 4)
            }
            return ErrorResponse(-100, "")
        }
    }

    /**
     * Returns the color state list at [index], resolving resource references first.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        // A resource reference is resolved through ColorResources first. The TypedArray's own
        // value is used when the attribute is absent, holds no resource id (0) or the lookup
        // returns null.
        val typedArray = second as TypedArray
        if (typedArray.hasValue(index)) {
            val resourceId = typedArray.getResourceId(index, 0)
            if (resourceId != 0) {
                val value = ColorResources.getColorStateList(first as Context, resourceId)
                if (value != null) {
                    return value
                }
            }
        }
        return typedArray.getColorStateList(index)
    }

    /** Reads and decrypts the value stored under [key], or null if absent or of unknown type. */
    @Throws(SecurityModuleMissingException::class)
    fun getDecryptedValue(key: String): Serializable? {
        // Returns null when the key is missing or the type code is unknown. A missing security
        // handler throws, and a failed decryption propagates from the handler.
        val encryptedText = (second as SharedPreferences).getString(key, null)
        if (encryptedText != null) {
            val secretKey = (third as Lazy<*>).value as SecretKey
            val handler = CryptoHelper.getSecurityHandler()
                ?: throw SecurityModuleMissingException("Security Module Not integrated")
            // Position is reset to 0 so that the first four bytes read are the type code written
            // by the put methods.
            val buffer = ByteBuffer.wrap(handler.decryptUsingSecretKey(secretKey, encryptedText))
            (buffer as Buffer).position(0)
            val typeCode = buffer.int
            // The code is looked up in StoredValueType's map. An unknown code gives null, which
            // reaches the else branch and then the final null.
            val type = StoredValueType.codeMap()[typeCode] as StoredValueType?
            when (type) {
                StoredValueType.STRING -> {
                    val length = buffer.int
                    val slice = buffer.slice()
                    (buffer as Buffer).limit(length)
                    return StandardCharsets.UTF_8.decode(slice).toString()
                }
                // Reads length-prefixed UTF-8 entries until the buffer is used up. For example,
                // [2]"ab"[1]"c" gives the set {"ab", "c"} in that order.
                StoredValueType.STRING_SET -> {
                    val set = LinkedHashSet<String>()
                    while (buffer.hasRemaining()) {
                        val length = buffer.int
                        val slice = buffer.slice()
                        (slice as Buffer).limit(length)
                        (buffer as Buffer).position(buffer.position() + length)
                        set.add(StandardCharsets.UTF_8.decode(slice).toString())
                    }
                    return set
                }
                // Each of these scalar branches reads exactly the bytes its put method wrote after
                // the type code.
                StoredValueType.INT -> return buffer.int
                StoredValueType.FLOAT -> return buffer.float
                StoredValueType.LONG -> return buffer.long
                // Any non-zero byte reads as true, matching putBoolean's 1 or 0.
                StoredValueType.BOOLEAN -> return buffer.get() != 0.toByte()
                else -> {}
            }
        }
        return null
    }

    /**
     * Returns the drawable at [index], resolving resource references first.
     */
    fun getDrawable(index: Int): Drawable? {
        // A resource reference is resolved through CompatHelper. Without a reference, the
        // TypedArray's own drawable is returned, which may be null.
        val typedArray = second as TypedArray
        if (typedArray.hasValue(index)) {
            val resourceId = typedArray.getResourceId(index, 0)
            if (resourceId != 0) {
                return CompatHelper.getDrawable(first as Context, resourceId)
            }
        }
        return typedArray.getDrawable(index)
    }

    /**
     * Returns the drawable at [index] from the drawable manager, or null if the attribute
     * has no resource reference.
     */
    fun getUncompiledDrawable(index: Int): Drawable? {
        // Unlike getDrawable, there is no fallback: an absent attribute or a resource id of 0
        // gives null.
        if ((second as TypedArray).hasValue(index)) {
            val resourceId = (second as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val manager = DrawableManager.get()
                val context = first as Context
                // Lookups lock the shared manager, so concurrent callers use its resource manager
                // one at a time.
                return synchronized(manager) {
                    manager.resourceManager.getDrawable(context, resourceId, true)
                }
            }
        }
        return null
    }

    /**
     * Loads the font referenced at [index]; returns null if there is no reference
     * or the context is restricted.
     */
    fun getFont(index: Int, style: Int, fontCallback: FontCallback?): Typeface? {
        // A resource id of 0 gives null without touching the context. The same TypedValue is
        // reused on later calls to avoid a new allocation each time.
        val resourceId = (second as TypedArray).getResourceId(index, 0)
        if (resourceId != 0) {
            if (third as TypedValue? == null) {
                third = TypedValue()
            }
            val typedValue = third as TypedValue
            val context = first as Context
            // A restricted context cannot load resources this way, so null is returned.
            if (!context.isRestricted) {
                return FontResources.loadFont(context, resourceId, typedValue, style, fontCallback, true)
            }
        }
        return null
    }

    /**
     * 5 bytes: the 4-byte type code and one byte, 1 for true and 0 for false.
     */
    override fun putBoolean(key: String, value: Boolean) {
        try {
            val buffer = ByteBuffer.allocate(5)
            buffer.putInt(StoredValueType.BOOLEAN.typeCode())
            buffer.put(if (value) 1.toByte() else 0.toByte())
            val bytes = buffer.array()
            putEncrypted(key, bytes)
        } catch (e: Throwable) {
            CoreHelper.print(1, e, null, EncryptedStorageLambda(this, 7), 4)
        }
    }

    /**
     * 8 bytes: type code and a 4-byte float.
     */
    override fun putFloat(key: String, value: Float) {
        try {
            val buffer = ByteBuffer.allocate(8)
            buffer.putInt(StoredValueType.FLOAT.typeCode())
            buffer.putFloat(value)
            val bytes = buffer.array()
            putEncrypted(key, bytes)
        } catch (e: Throwable) {
            CoreHelper.print(1, e, null, EncryptedStorageLambda(this, 2), 4)
        }
    }

    /**
     * 12 bytes: type code and an 8-byte long.
     */
    override fun putLong(key: String, value: Long) {
        try {
            val buffer = ByteBuffer.allocate(12)
            buffer.putInt(StoredValueType.LONG.typeCode())
            buffer.putLong(value)
            val bytes = buffer.array()
            putEncrypted(key, bytes)
        } catch (e: Throwable) {
            CoreHelper.print(1, e, null, EncryptedStorageLambda(this, 11), 4)
        }
    }

    /**
     * Layout is type code, byte length and then the UTF-8 bytes. For example, "hi" is 2 bytes, so
     * the buffer is 4 + 4 + 2 = 10 bytes.
     */
    override fun putString(key: String, value: String) {
        try {
            val bytes = value.toByteArray(StandardCharsets.UTF_8)
            val length = bytes.size
            val buffer = ByteBuffer.allocate(length + 8)
            buffer.putInt(StoredValueType.STRING.typeCode())
            buffer.putInt(length)
            buffer.put(bytes)
            val encoded = buffer.array()
            putEncrypted(key, encoded)
        } catch (e: Throwable) {
            CoreHelper.print(1, e, null, EncryptedStorageLambda(this, 3), 4)
        }
    }

    /**
     * Each element takes 4 bytes for its length plus its UTF-8 bytes, and 4 more bytes go to the
     * type code. For example, {"ab", "c"} needs 2·4 + 3 + 4 = 15 bytes. A non-String element
     * throws, is logged, and nothing is stored.
     */
    override fun putStringSet(key: String, stringSet: Set<*>) {
        try {
            val encodedValues = ArrayList<ByteArray>(stringSet.size)
            var totalSize = stringSet.size * 4
            for (value in stringSet) {
                val bytes = (value as String).toByteArray(StandardCharsets.UTF_8)
                encodedValues.add(bytes)
                totalSize += bytes.size
            }
            val buffer = ByteBuffer.allocate(totalSize + 4)
            buffer.putInt(StoredValueType.STRING_SET.typeCode())
            for (bytes in encodedValues) {
                buffer.putInt(bytes.size)
                buffer.put(bytes)
            }
            val encoded = buffer.array()
            putEncrypted(key, encoded)
        } catch (e: Throwable) {
            CoreHelper.print(1, e, null, EncryptedStorageLambda(this, 8), 4)
        }
    }

    /**
     * Returns the GIF file present at the [url].
     *
     * The GIF is cached with a .gif extension.
     *
     * @param url Url of the GIF
     * @param campaignId Campaign id of the downloaded file
     * @return GIF for the url, or null on failure
     */
    fun getGifFile(url: String, campaignId: String): File? {
        // Needs a FileManager holder. The cache key is the URL's md5 checksum plus ".gif", kept in
        // the campaign's directory. An existing file is returned without downloading.
        val sdkInstance = second as SdkInstance
        val fileManager = third as FileManager
        try {
            val gifStorageKey = InAppController.md5Checksum(url) + ".gif"
            if (fileManager.fileExists(campaignId, gifStorageKey)) {
                return fileManager.getFile(campaignId, gifStorageKey)
            }
            // On a cache miss the result comes from a_2.k with the same key. Any throwable is
            // logged and turned into null.
            return android.support.v4.media.session.a_2.k(first as Context, sdkInstance, url, campaignId, gifStorageKey)
        } catch (e: Throwable) {
            Logger.log(sdkInstance.logger, 1, e, null, FileManagerMessageSupplier(this, 5), 4)
            return null
        }
    }

    /**
     * Returns the bitmap present at the url passed as parameter.
     *
     * If URL is a valid HTTP or HTTPS URL return the bitmap present at that url.
     * If the URL is of other type try to do a drawable resource look up according to
     * the URL and return the bitmap.
     *
     * @param context Context
     * @param url Url of the bitmap
     * @param campaignId Campaign id of the downloaded file
     * @return Bitmap for the URL or null
     */
    fun getBitmap2(context: Context, url: String, campaignId: String): Bitmap? {
        try {
            if (url.startsWith("https://") || url.startsWith("http://")) {
                return getBitmap(url, campaignId)
            }
            // Any other string is taken as a drawable resource name in the app package. An unknown
            // name resolves to 0, and null is returned.
            val resourceId = context.resources.getIdentifier(url, "drawable", context.packageName)
            if (resourceId == 0) {
                return null
            }
            return BitmapFactoryInstrumentation.decodeResource(context.resources, resourceId)
        } catch (e: Throwable) {
            Logger.log((second as SdkInstance).logger, 1, e, null, FileManagerMessageSupplier(this, 6), 4)
            return null
        }
    }

    /** Detects the image type with the configured header parsers. */
    @Throws(IOException::class)
    fun getImageType(): ImageHeaderParser.ImageType {
        // Id 5 parses headers from the rewound buffer and id 6 from the reset stream. Any other
        // id, the id-7 layout, tries each parser in turn on a new stream over the file descriptor.
        when (id) {
            5 -> {
                val buffer = BufferUtil.rewind(first as ByteBuffer)
                return HeaderParserUtils.getTypeFromBuffer(second as ArrayList<*>, buffer)
            }
            6 -> {
                val stream = (first as i_2).b as RecyclableStream
                stream.reset()
                return HeaderParserUtils.getTypeFromStream(third as ArrayList<*>, stream, second as BufferPool)
            }
            else -> {
                val rewinder = third as i_2
                val pool = first as BufferPool
                val parsers = second as ArrayList<*>
                val size = parsers.size
                var index = 0
                while (true) {
                    if (index >= size) {
                        return ImageHeaderParser.ImageType.UNKNOWN
                    }
                    val parser = parsers[index] as HeaderParser
                    var stream: RecyclableStream? = null
                    // Each stream is released even when the parser throws. An IOException then
                    // leaves the method without trying the remaining parsers.
                    val type = try {
                        stream = RecyclableStream(FileInputStream(rewinder.c().fileDescriptor), pool)
                        parser.getType(stream)
                    } finally {
                        stream?.release()
                        rewinder.c()
                    }
                    // The first parser that returns a known type wins. If every parser returns
                    // UNKNOWN, the loop ends with UNKNOWN.
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type
                    }
                    index++
                }
            }
        }
    }

    /**
     * Wraps the callback and sends it through the id-2 delegate. A RemoteException is rethrown as
     * an unchecked RemoteCallException.
     */
    fun registerCallback(callback: MapCallback) {
        try {
            val delegate = second as MapDelegate
            val innerCallback = CallbackStub(this, callback)
            val parcel = delegate.zza()
            zzc.zzg(parcel, innerCallback)
            delegate.zzc(9, parcel)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
    }

    /**
     * Ids 0, 11 and 13 have their own formats; any other id uses Object's default toString.
     */
    override fun toString(): String {
        when (id) {
            0 -> return "InAppComponent(content=" + (first as String?) + ", style=" + (second as InAppStyle?) + ", accessibilityData=" + (third as AccessibilityData?) + ")"
            11 -> return StringUtils.appendAndBuild(
                StringBuilder("NotificationText(title='").append(first as String?).append("', message='")
                    .append(second as String?).append("', summary='"),
                third as String?,
                "')"
            )
            13 -> {
                val builder = StringBuilder(32)
                builder.append(first as String?)
                builder.append('{')
                // Walks the list from the node after the head, so a holder with no added nodes
                // prints "Name{}".
                var node = (second as ValueHolder).next as ValueHolder?
                var sep = ""
                while (node != null) {
                    val value = node.value
                    builder.append(sep)
                    // Arrays print by content: an int array {1, 2} becomes "[[1, 2]]" inside a
                    // one-element wrapper, and trimming the outer brackets leaves "[1, 2]".
                    if (value != null && value.javaClass.isArray) {
                        val valueString = Arrays.deepToString(arrayOf(value))
                        builder.append(valueString, 1, valueString.length - 1)
                    } else {
                        builder.append(value)
                    }
                    node = node.next as ValueHolder?
                    sep = ", "
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Returns the output sizes for [format], with device-specific extra sizes added and
     * problematic sizes removed. Results are cached per format.
     */
    fun getOutputSizes(format: Int): Array<Size>? {
        // Needs an id-16 holder. Results per format are cached, and callers receive a copy of the
        // array, so editing it leaves the cache untouched.
        @Suppress("UNCHECKED_CAST")
        val cache = third as HashMap<Int, Array<Size>?>
        var sizes: Array<Size>? = null
        if (cache.containsKey(format)) {
            // A format cached with a null entry returns null without asking the map again.
            val cached = cache[format] ?: return null
            return cached.clone()
        }
        try {
            // A failing platform call is logged and treated like an empty result.
            sizes = ((first as StreamConfigurationMapWrapper).map as StreamConfigurationMap).getOutputSizes(format)
        } catch (e: Throwable) {
            CompatHelper.warnWithError("StreamConfigurationMapCompat", "Failed to get output sizes for $format", e)
        }
        if (sizes != null && sizes.isNotEmpty()) {
            val corrector = second as SizeCorrector
            val list = ArrayList(Arrays.asList(*sizes))
            if (corrector.extraSizeQuirk != null) {
                // Extra sizes are added only when the corrector has an extra-size quirk, the
                // format is 34, and the device matches one brand and model.
                val extraSizes: Array<Size> = if (format == 34 && "motorola".equals(Build.BRAND, ignoreCase = true) &&
                    "moto e5 play".equals(Build.MODEL, ignoreCase = true)
                ) {
                    arrayOf(Size(1440, 1080), Size(960, 720))
                } else {
                    arrayOf()
                }
                if (extraSizes.isNotEmpty()) {
                    list.addAll(Arrays.asList(*extraSizes))
                }
            }
            val excludedSizes = corrector.excludedSizes as MultiTypeWrapper
            val excluded: List<Size>
            // Without a registered excluded-sizes quirk nothing is removed. Otherwise the checks
            // below run in order and the first matching device decides the list.
            if (DeviceQuirkRegistry.instance.get(ExcludedSupportedSizesQuirk::class.java) as ExcludedSupportedSizesQuirk? == null) {
                excluded = ArrayList()
            } else {
                // The camera id comes from the wrapper's value. Most device branches exclude sizes
                // only for camera "0" or "1" and certain formats, and give an empty list
                // otherwise.
                val cameraId = excludedSizes.wrapped as String
                val brand = Build.BRAND
                if ("OnePlus".equals(brand, ignoreCase = true) && "OnePlus6".equals(Build.DEVICE, ignoreCase = true)) {
                    val result = ArrayList<Size>()
                    if (cameraId == "0" && format == 256) {
                        result.add(Size(4160, 3120))
                        result.add(Size(4000, 3000))
                    }
                    excluded = result
                } else if ("OnePlus".equals(brand, ignoreCase = true) && "OnePlus6T".equals(Build.DEVICE, ignoreCase = true)) {
                    val result = ArrayList<Size>()
                    if (cameraId == "0" && format == 256) {
                        result.add(Size(4160, 3120))
                        result.add(Size(4000, 3000))
                    }
                    excluded = result
                } else if ("HUAWEI".equals(brand, ignoreCase = true) && "HWANE".equals(Build.DEVICE, ignoreCase = true)) {
                    val result = ArrayList<Size>()
                    if (cameraId == "0" && (format == 34 || format == 35)) {
                        result.add(Size(720, 720))
                        result.add(Size(400, 400))
                    }
                    excluded = result
                } else if (ExcludedSupportedSizesQuirk.e()) {
                    val result = ArrayList<Size>()
                    if (cameraId == "0") {
                        if (format != 34) {
                            if (format == 35) {
                                result.add(Size(4128, 2322))
                                result.add(Size(3088, 3088))
                                result.add(Size(3264, 2448))
                                result.add(Size(3264, 1836))
                                result.add(Size(2048, 1536))
                                result.add(Size(2048, 1152))
                                result.add(Size(1920, 1080))
                            }
                        } else {
                            result.add(Size(4128, 3096))
                            result.add(Size(4128, 2322))
                            result.add(Size(3088, 3088))
                            result.add(Size(3264, 2448))
                            result.add(Size(3264, 1836))
                            result.add(Size(2048, 1536))
                            result.add(Size(2048, 1152))
                            result.add(Size(1920, 1080))
                        }
                    } else if (cameraId == "1" && (format == 34 || format == 35)) {
                        result.add(Size(3264, 2448))
                        result.add(Size(3264, 1836))
                        result.add(Size(2448, 2448))
                        result.add(Size(1920, 1920))
                        result.add(Size(2048, 1536))
                        result.add(Size(2048, 1152))
                        result.add(Size(1920, 1080))
                    }
                    excluded = result
                } else if (ExcludedSupportedSizesQuirk.d()) {
                    val result = ArrayList<Size>()
                    if (cameraId == "0") {
                        if (format != 34) {
                            if (format == 35) {
                                result.add(Size(2048, 1536))
                                result.add(Size(2048, 1152))
                                result.add(Size(1920, 1080))
                            }
                        } else {
                            result.add(Size(4128, 3096))
                            result.add(Size(4128, 2322))
                            result.add(Size(3088, 3088))
                            result.add(Size(3264, 2448))
                            result.add(Size(3264, 1836))
                            result.add(Size(2048, 1536))
                            result.add(Size(2048, 1152))
                            result.add(Size(1920, 1080))
                        }
                    } else if (cameraId == "1" && (format == 34 || format == 35)) {
                        result.add(Size(2576, 1932))
                        result.add(Size(2560, 1440))
                        result.add(Size(1920, 1920))
                        result.add(Size(2048, 1536))
                        result.add(Size(2048, 1152))
                        result.add(Size(1920, 1080))
                    }
                    excluded = result
                } else if ("REDMI".equals(brand, ignoreCase = true) && "joyeuse".equals(Build.DEVICE, ignoreCase = true)) {
                    val result = ArrayList<Size>()
                    if (cameraId == "0" && format == 256) {
                        result.add(Size(9280, 6944))
                    }
                    excluded = result
                } else if (ExcludedSupportedSizesQuirk.c()) {
                    val result = ArrayList<Size>()
                    if (format == 35) {
                        result.add(Size(3840, 2160))
                        result.add(Size(3264, 2448))
                        result.add(Size(3200, 2400))
                        result.add(Size(2688, 1512))
                        result.add(Size(2592, 1944))
                        result.add(Size(2592, 1940))
                        result.add(Size(1920, 1440))
                    }
                    excluded = result
                } else if (ExcludedSupportedSizesQuirk.b()) {
                    val result = ArrayList<Size>()
                    if (format == 35) {
                        result.add(Size(4032, 3024))
                        result.add(Size(4000, 3000))
                        result.add(Size(3264, 2448))
                        result.add(Size(3200, 2400))
                        result.add(Size(3024, 3024))
                        result.add(Size(2976, 2976))
                        result.add(Size(2448, 2448))
                    }
                    excluded = result
                } else {
                    // A registered quirk that matches none of the device checks logs a warning and
                    // excludes nothing.
                    CompatHelper.warn(
                        "ExcludedSupportedSizesQuirk",
                        "Cannot retrieve list of supported sizes to exclude on this device."
                    )
                    excluded = Collections.emptyList()
                }
            }
            if (!excluded.isEmpty()) {
                // removeAll drops every size equal in width and height to an excluded one,
                // including duplicates.
                list.removeAll(excluded)
            }
            // An empty result is still cached and returned, with a warning.
            if (list.isEmpty()) {
                CompatHelper.warn("OutputSizesCorrector", "Sizes array becomes empty after excluding problematic output sizes.")
            }
            val corrected = list.toTypedArray()
            // The corrected array goes into the cache and a copy is returned, so later calls skip
            // the platform query and the corrections.
            cache[format] = corrected
            return corrected.clone()
        }
        // Null or empty results are not cached, so the next call queries the map again.
        CompatHelper.warn("StreamConfigurationMapCompat", "Retrieved output sizes array is null or empty for format $format")
        return sizes
    }

    /** Returns the cached bitmap for [url], downloading and caching it if absent. */
    fun getBitmap(url: String?, campaignId: String?): Bitmap? {
        // A null url fails this cast and throws, because this part is outside any try block. A
        // cached file is decoded directly.
        val imageStorageKey = InAppController.md5Checksum(url as String)
        val fileManager = third as FileManager
        if (fileManager.fileExists(campaignId, imageStorageKey)) {
            return BitmapFactoryInstrumentation.decodeFile(fileManager.getFilePath(campaignId, imageStorageKey))
        }
        val sdkInstance = second as SdkInstance
        Logger.log(sdkInstance.logger, 0, null, null, FileManagerLogSupplier(this, url, 4), 7)
        // On a cache miss the bitmap comes from a_2.l with the network request config. A null
        // result returns null and writes nothing.
        val bitmap = android.support.v4.media.session.a_2.l(sdkInstance.initConfig.networkRequestConfig, url)
            ?: return null
        val storageSdkInstance = fileManager.sdkInstance
        // The campaign directory is created first, so the output file's path is
        // basePath/campaignId/checksum.
        fileManager.createDirectory(campaignId)
        var stream: FileOutputStream? = null
        try {
            stream = FileOutputStream(fileManager.basePath + "/" + campaignId + "/" + imageStorageKey)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        } catch (e: Throwable) {
            // Write and close failures are only logged. The downloaded bitmap is still returned to
            // the caller.
            Logger.log(storageSdkInstance.logger, 1, e, null, FileManagerLogMessage(fileManager, 1), 4)
        } finally {
            try {
                stream?.close()
            } catch (e: IOException) {
                Logger.log(storageSdkInstance.logger, 1, e, null, FileManagerLogMessage(fileManager, 0), 4)
            }
        }
        return bitmap
    }

    /** Returns a file uri for [url], downloading the file if it is not cached. */
    fun getUri(url: String?, campaignId: String?): Uri? {
        // Returns a file URI for the cached or newly obtained file. A null url fails its cast
        // inside the try, so it is logged and null is returned.
        val fileManager = third as FileManager
        val sdkInstance = second as SdkInstance
        Logger.log(sdkInstance.logger, 0, null, null, LogMessageProvider(this, campaignId, url, 21), 7)
        try {
            val imageStorageKey = InAppController.md5Checksum(url as String)
            if (fileManager.fileExists(campaignId, imageStorageKey)) {
                return Uri.fromFile(fileManager.getFile(campaignId, imageStorageKey))
            }
            val file = android.support.v4.media.session.a_2.k(first as Context, sdkInstance, url, campaignId, imageStorageKey)
            if (file != null) {
                return Uri.fromFile(file)
            }
        } catch (e: Throwable) {
            Logger.log(sdkInstance.logger, 1, e, null, FileManagerMessageSupplier(this, 1), 4)
        }
        return null
    }

    /**
     * After this call the getters for colors, drawables and fonts on this holder must not be used.
     */
    fun recycleAttributes() {
        (second as TypedArray).recycle()
    }

    /**
     * A null name throws at once. A non-null name is stored in first, which build() checks.
     */
    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        first = backendName
    }

    companion object {

        /**
         * A single mutable shared reference. Nothing in this class assigns it.
         */
        @JvmField
        var instance: ComponentHolder? = null

        /**
         * Shows an error dialog with a message for the tester to know the cause
         * of failure
         *
         * @param message Error message to be displayed
         */
        @JvmStatic
        fun showErrorDialog(message: String) {
            // Without a foreground activity the message is silently dropped.
            val currentActivity = InAppStateManager.getCurrentActivity() ?: return
            val builder = AlertDialog.Builder(currentActivity)
            builder.setMessage(message)
                .setTitle("Test in-app error")
                .setPositiveButton("OK", DialogDismissListener())
            // The builder is handed to the activity's UI thread rather than used here, so this
            // method can be called from any thread.
            currentActivity.runOnUiThread(UiRunnable(builder, 15))
        }

        /**
         * Wraps the styled attributes, read with defStyleRes 0, in an id-4 holder. The caller must
         * end with recycleAttributes.
         */
        @JvmStatic
        fun obtainStyledAttributes(
            context: Context,
            set: AttributeSet?,
            attrs: IntArray,
            defStyleAttr: Int
        ): ComponentHolder {
            return ComponentHolder(
                context,
                context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
        }
    }
}
