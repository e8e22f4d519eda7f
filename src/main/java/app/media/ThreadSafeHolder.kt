/*
 * Implements many unrelated callback, parser, codec, menu and loader interfaces on one class, and
 * every method casts the single target field to the object it needs, so the methods that work
 * depend on what the constructor stored there. Constructors set kind and target, and the kind-only
 * constructor picks a default target by kind. The main paths are DASH manifest load callbacks that
 * update a DashMediaSource, byte reading and skipping over an InputStream, Mp4 WebVTT cue parsing
 * through a ByteParser, JSON section and action parsing that logs through a Logger, and MediaCodec
 * buffer queuing. Among the instance methods, only accept reads kind; the rest rely on target's
 * runtime type and throw ClassCastException when it differs.
 */
package app.media

import cards.internal.model.accessibility.AccessibilityData
import cards.model.Action
import android.graphics.Bitmap
import android.media.MediaCodec
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import menuview.ActionMenuView
import toolbar.Toolbar
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLoggerImpl
import logging.Logger2 as Logger
import app.model.ContinueLoadingCallback
import app.model.TrackGroupArray
import app.style.ButtonStyle
import app.style.ImageStyle
import app.style.StyleValue
import app.style.TextStyle
import appbar.ToolbarActionBar
import assertions.Assertions
import bitmaps.BitmapHandler
import callbacks.ValueCallback
import cards.model.Container
import cards.model.Widget
import cards.model.enums.ActionType
import cards.model.enums.NavigationType
import cards.model.enums.WidgetType
import checks.UriUtils
import clientapi.ClientOptions
import codec.BufferEnqueuer
import com.bumptech.glide.load.data.g_2
import com.google.android.gms.common.api.internal.v_2
import com.google.android.gms.common.api.n_2
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.internal.mlkit_vision_barcode.zzra
import com.google.android.gms.internal.mlkit_vision_barcode.zzrb
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd
import com.google.android.gms.internal.mlkit_vision_barcode.zzrs
import com.google.android.gms.internal.mlkit_vision_barcode.zzwe
import com.google.android.gms.internal.mlkit_vision_barcode.zzwo
import com.google.android.gms.internal.mlkit_vision_barcode.zzws
import com.google.android.gms.tasks.TaskCompletionSource
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import credentialmodel.CredentialRequest
import credentials.TaskResultCallback
import cuemodel.Cue
import cuemodel.CueBuilder
import dash.DashMediaSource
import dash.Iso8601Parser
import dash.ManifestException
import datasource.CleartextException
import datasource.DataSourceException
import decoder.CryptoInfoHolder
import deferred.DeferredInitializer
import deferredtask.PendingAction
import encode.DataEncoder
import encode.EncodeOptions
import futures.ListFuture
import headers.EndOfStreamException
import headers.Reader
import com.google.android.gms.dynamic.LifecycleDelegate
import kotlinx.serialization.json.JsonElement as JsonNode
import kotlinx.serialization.json.JsonObject as JsonMap
import jsonutil.JsonUtils
import loader.LoadEventInfo
import loader.Loader
import loader.LoaderCallback
import loader.ManifestLoadable
import loader.UnexpectedLoaderException
import loaderror.LoadErrorAction
import mediacommon.ParserException
import mediacommon.TrackGroup
import mediautil.ByteParser
import mediautil.MediaLog
import mediautil.MediaUtil
import mediautil.ResultConsumer
import menu.MenuItemClickAdapter
import menuview.MenuCallback
import menuview.MenuModel
import modelload.CachedModelLoader
import modelload.LoaderCache
import modelload.LoaderRegistry
import modelload.ResourceLoader
import modelload.ResourceLoaderFactory
import org.json.JSONArray
import org.json.JSONObject
import parsers.XsDateTimeParser
import period.MultiStreamPeriod
import period.StreamWrapper
import pool.ArrayPool
import androidx.core.util.Preconditions
import remote.RemoteClient
import remote.RemoteRequest
import remote.RemoteService
import remote.ResultCallback
import state.StateHolder
import state.StateValue
import subtitle.ParseOptions
import subtitle.SubtitleParser
import subtitle.TimedCues
import toolbar.ToolbarItemClickListener
import vision.VisionFeatures
import webvtt.WebvttCueInfoBuilder
import webvtt.WebvttCueParser
import widget.ViewCallback
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.LinkedList
import java.util.Locale
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

public open class ThreadSafeHolder : StateHolder, ValueCallback<Bitmap>, CallbackToFutureAdapter.Resolver<Any>, LoaderCallback<ManifestLoadable>,
	SubtitleParser, ContinueLoadingCallback<StreamWrapper>, v_2<Any, Any>, BufferEnqueuer, ViewCallback,
	ResourceLoaderFactory<Any, Any>, DataEncoder<InputStream>, MenuCallback, zzwo, Reader, g_2<ByteBuffer> {

	// Selects which of the behaviours below this instance serves.
	@JvmField
	public val kind: Int

	/**
	 * The one object every method works on; each method assumes the type it casts to, for example
	 * DashMediaSource for the loader callbacks or InputStream for the reader methods.
	 */
	@JvmField
	public var target: Any? = null

	/**
	 * The api argument is not kept; only the options become the target.
	 */
	public constructor(api: n_2<*>?, options: ClientOptions?, kind: Int) {
		this.kind = kind
		target = options
	}

	public constructor(target: Any?, kind: Int) {
		this.kind = kind
		this.target = target
	}

	/**
	 * Leaves the choice of target to initialTarget, so kinds 11, 15, 22 and 23 get the parser,
	 * registry, map or cache their methods expect.
	 */
	public constructor(kind: Int) {
		this.kind = kind
		target = initialTarget(kind)
	}

	public constructor(loggerImpl: AppEventsLoggerImpl) {
		kind = 6
		target = loggerImpl
	}

	/**
	 * Kind 4 wraps the flag in an AtomicBoolean.
	 */
	public constructor(initialValue: Boolean) {
		kind = 4
		target = AtomicBoolean(initialValue)
	}

	/**
	 * Stores the logger that parseActions uses to report entries it skips.
	 */
	public constructor(templateJson: JSONObject, logger: Logger) {
		kind = 1
		target = logger
	}

	/**
	 * A first attempt (retryCount 0) records only the data spec and the time, while a retry also
	 * records the URI, headers and byte count that the data source reported.
	 */
	override fun onLoadStarted(loadable: ManifestLoadable, elapsedRealtimeMs: Long, loadDurationMs: Long, retryCount: Int) {
		val source = target as DashMediaSource
		val loadEventInfo = if (retryCount == 0) {
			LoadEventInfo(loadable.dataSpec, elapsedRealtimeMs)
		} else {
			val stats = loadable.dataSource
			LoadEventInfo(loadable.dataSpec, stats.lastOpenedUri, stats.lastResponseHeaders, elapsedRealtimeMs, loadDurationMs, stats.bytesRead)
		}
		// The unset sentinel fills both media time fields, and -1 and null fill the track fields,
		// so the event describes a manifest load, not a media chunk.
		source.eventDispatcher.loadStarted(loadEventInfo, loadable.type, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L, retryCount)
	}

	/**
	 * Returns true only when a handler consumes the item; with no listener on the menu view it
	 * returns false straight away.
	 */
	override fun onMenuItemSelected(menu: MenuModel?, item: MenuItem): kotlin.Boolean {
		val listener = (target as ActionMenuView).A
		if (listener != null) {
			val toolbar = (listener as MenuItemClickAdapter).toolbar as Toolbar
			// The toolbar's E0 gets the first chance; G0's action bar window callback is asked
			// only when E0 declines and G0 is set.
			val handled = if (toolbar.E0.onMenuItemSelected(item)) {
				true
			} else {
				val itemListener = toolbar.G0
				if (itemListener != null) ((itemListener as ToolbarItemClickListener).actionBar as ToolbarActionBar).windowCallback.onMenuItemSelected(0, item) else false
			}
			if (handled) {
				return true
			}
		}
		return false
	}

	/**
	 * Each loader built here shares the same LoaderCache taken from target, whatever registry is
	 * passed in.
	 */
	override fun build(registry: LoaderRegistry?): ResourceLoader<Any, Any> = CachedModelLoader(target as LoaderCache, 1)

	override fun onContinueLoadingRequested(source: StreamWrapper) {
		val period = target as MultiStreamPeriod
		period.callback.onContinueLoadingRequested(period)
	}

	/**
	 * InputStream.read gives 0 to 255 or -1, so the Short is always one unsigned byte, and end of
	 * stream becomes an exception rather than a value.
	 */
	override fun getUInt8(): Short {
		val read = (target as InputStream).read()
		if (read == -1) {
			throw EndOfStreamException()
		}
		return read.toShort()
	}

	override fun reset() {
	}

	/**
	 * Keeps reading until length bytes arrive or the stream ends; with length 10 and reads of 6
	 * then -1, it returns 6.
	 */
	override fun read(length: Int, buffer: ByteArray): Int {
		var total = 0
		var count = 0
		while (total < length) {
			count = (target as InputStream).read(buffer, total, length - total)
			if (count == -1) {
				break
			}
			total += count
		}
		// Throws only when end of stream came before any byte was read; a length of 0 skips the
		// loop and returns 0 without throwing.
		if (total == 0 && count == -1) {
			throw EndOfStreamException()
		}
		return total
	}

	/**
	 * Walks the top-level boxes in data[offset, offset+length) and turns each cue box into one
	 * Cue; every cue goes into one TimedCues handed to output.
	 */
	override fun parse(data: ByteArray, offset: Int, length: Int, options: ParseOptions?, output: ResultConsumer<TimedCues>) {
		val parser = target as ByteParser
		// Setting the limit to offset+length and then the position to offset keeps bytesLeft
		// within the caller's slice.
		parser.reset(offset + length, data)
		parser.setPosition(offset)
		val cues = ArrayList<Cue>()
		while (parser.bytesLeft() > 0) {
			Assertions.checkArgument(parser.bytesLeft() >= 8, "Incomplete Mp4Webvtt Top Level box header found.")
			val boxSize = parser.readInt()
			// Four bytes of the header have already been read, so the box must have boxSize - 4
			// bytes left; a size under 8 is rejected as too small to hold its own header.
			Assertions.checkArgument(boxSize >= 8 && boxSize - 4 <= parser.bytesLeft(), "Invalid Mp4Webvtt Top Level box size found.")
			// 'vttc' cue box
			if (parser.readInt() == 1987343459) {
				// Bytes left for child boxes after this box's 8-byte header.
				var remaining = boxSize - 8
				var text: CharSequence? = null
				var builder: CueBuilder? = null
				while (remaining > 0) {
					Assertions.checkArgument(remaining >= 8, "Incomplete vtt cue box header found.")
					val size = parser.readInt()
					val type = parser.readInt()
					remaining -= 8
					val payloadLength = size - 8
					Assertions.checkArgument(size >= 8 && payloadLength <= remaining, "Invalid vtt cue box size found.")
					// The payload is decoded as UTF-8 straight from the parser's array at its
					// current position before the skip moves past it, so unknown child types are
					// read and then ignored.
					val payload = String(parser.data, parser.position, payloadLength, StandardCharsets.UTF_8)
					parser.skipBytes(payloadLength)
					remaining -= payloadLength
					if (type == 1937011815) {
						// 'sttg' settings box
						val info = WebvttCueInfoBuilder()
						WebvttCueParser.parseCueSettings(payload, info)
						builder = info.toCueBuilder()
					} else if (type == 1885436268) {
						// 'payl' payload box
						text = WebvttCueParser.parseCueText(null, payload.trim { it <= ' ' }, Collections.emptyList())
					}
				}
				// A cue box without a text child still yields a cue, with empty text.
				if (text == null) {
					text = ""
				}
				// Settings from a settings child set the cue's layout; without one, a default
				// WebvttCueInfoBuilder supplies it.
				val cue = if (builder != null) {
					builder.text = text
					builder.build()
				} else {
					val info = WebvttCueInfoBuilder()
					info.text = text
					info.toCueBuilder().build()
				}
				cues.add(cue)
			} else {
				// Boxes that are not cues are skipped whole: boxSize minus the 8 header bytes
				// already read.
				parser.skipBytes(boxSize - 8)
			}
		}
		// Both times are the unset sentinel, so no start time or duration comes from this parser.
		output.accept(TimedCues(-9223372036854775807L, -9223372036854775807L, cues))
	}

	override fun getCueReplacementBehavior(): Int = 2

	/**
	 * A null array gives an empty list, and an element that fails to parse is logged and left out,
	 * so one bad action does not drop the others.
	 */
	public open fun parseActions(array: JSONArray?): List<Action> {
		if (array == null) return emptyList()
		val list = ArrayList<Action>()
		val length = array.length()
		// getJSONObject sits outside the try, so an element that is not an object still throws out
		// of this method.
		for (i in 0 until length) {
			val jsonObject = array.getJSONObject(i)
			val action: Action? = try {
				val locale = Locale.ROOT
				// Names are uppercased with Locale.ROOT, so the enum lookup does not change with
				// the device language; an unknown name throws inside the try and is skipped.
				val actionType = ActionType.valueOf(jsonObject.getString("name").uppercase(locale))
				when (actionType) {
					ActionType.NAVIGATE -> {
						val value = jsonObject.getString("value")
						val navigationType = NavigationType.valueOf(jsonObject.getString("type").uppercase(locale))
						val kvPairs = JsonUtils.keyValues(jsonObject.optJSONObject("kvPairs")).toMap()
						Action(actionType, value, navigationType, kvPairs)
					}
				}
			} catch (e1: Exception) {
				(target as Logger).log(1, e1) { "parseActions() : " }
				null
			}
			if (action != null) list.add(action)
		}
		return list
	}

	public open fun asMap(): JsonMap = JsonMap(target as LinkedHashMap<kotlin.String, JsonNode>)

	/**
	 * Unlike parseActions, nothing here is caught: a missing id, type or widgets field, or an
	 * unknown widget type, throws out of the whole call.
	 */
	internal open fun parseSections(array: JSONArray): ArrayList<Container> {
		val list = ArrayList<Container>()
		val length = array.length()
		for (i in 0 until length) {
			val jsonObject = array.getJSONObject(i)
			val id = jsonObject.getLong("id")
			val type = jsonObject.getString("type")
			val styleJson = jsonObject.optJSONObject("style")
			// An absent style gives a null style; a style without bgColor gets an empty colour.
			val style = if (styleJson == null) null else StyleValue(styleJson.optString("bgColor", ""), 0)
			val widgetsJson = jsonObject.getJSONArray("widgets")
			val widgets = ArrayList<Widget>()
			val widgetCount = widgetsJson.length()
			for (j in 0 until widgetCount) {
				val widgetJson = widgetsJson.getJSONObject(j)
				// The widget type selects the style class below, so a JSON style is read only for
				// the fields that type supports.
				val widgetType = WidgetType.valueOf(widgetJson.getString("type").uppercase(Locale.ROOT))
				val widgetId = widgetJson.getInt("id")
				val content = widgetJson.getString("content")
				val widgetStyleJson = widgetJson.optJSONObject("style")
				val widgetStyle = if (widgetStyleJson == null) {
					null
				} else {
					when (widgetType) {
						// fontSize defaults to -1 when the key is absent, for buttons and text
						// alike.
						WidgetType.BUTTON -> ButtonStyle(widgetStyleJson.optString("bgColor", ""), widgetStyleJson.optInt("fontSize", -1))
						WidgetType.IMAGE -> ImageStyle(widgetStyleJson.optString("bgColor", ""))
						WidgetType.TEXT -> TextStyle(widgetStyleJson.optString("bgColor", ""), widgetStyleJson.optInt("fontSize", -1))
					}
				}
				val actions = parseActions(widgetJson.optJSONArray("actions"))
				// A present accessibility object lacking text, or with text null, still yields
				// AccessibilityData, holding null; only a missing object gives a null
				// accessibility.
				var accessibilityJson = widgetJson.optJSONObject("accessibility")
				val accessibility = if (accessibilityJson != null) {
					if (!accessibilityJson.has("text") || accessibilityJson.isNull("text")) {
						accessibilityJson = null
					}
					AccessibilityData(accessibilityJson?.getString("text"))
				} else {
					null
				}
				widgets.add(Widget(widgetId, widgetType, content, widgetStyle, actions, accessibility))
			}
			val sectionActions = parseActions(jsonObject.optJSONArray("actions"))
			list.add(Container(id, type, style, widgets, sectionActions))
		}
		return list
	}

	/**
	 * computeIfAbsent runs creator only when instanceId is not yet present, so repeated calls
	 * return the same instance.
	 */
	public open fun getOrCreate(instanceId: kotlin.String, creator: () -> Any): Any {
		val registry = target as InstanceMap
		return registry.instances.computeIfAbsent(instanceId) { creator.invoke() }
	}

	/**
	 * When the SDK is disabled the event is dropped without an error.
	 */
	public open fun logEvent(bundle: Bundle?, s: kotlin.String?) {
		if (FacebookSdk.isEnabled()) (target as AppEventsLoggerImpl).logEvent(bundle, s)
	}

	/**
	 * The delegate is set before the queued actions run, so each runs against the new delegate;
	 * the queue and saved state are cleared afterwards so nothing runs twice.
	 */
	public open fun resetWith(delegate: LifecycleDelegate?) {
		val initializer = target as DeferredInitializer
		initializer.delegate = delegate
		for (action in initializer.pendingActions as LinkedList<*>) {
			(action as PendingAction).execute()
		}
		(initializer.pendingActions as LinkedList<*>).clear()
		initializer.savedState = null
	}

	/**
	 * Counts down the streams still preparing; only the call that brings the count to zero builds
	 * the track groups and reports onPrepared.
	 */
	public open fun finishPreparing() {
		val period = target as MultiStreamPeriod
		// The pre-decrement means a count of 1 reaches 0 here and goes on, while a count of 3
		// returns twice before the third call gets through.
		if (--period.pendingPrepareCount > 0) {
			return
		}
		var totalTrackGroupCount = 0
		for (wrapper in period.streamWrappers) {
			wrapper.assertPrepared()
			totalTrackGroupCount += wrapper.trackGroups.length
		}
		// The first pass sizes the array, the second fills it in wrapper order; with wrappers
		// holding 2 and 3 groups, indices 0-1 come from the first and 2-4 from the second.
		val trackGroups = arrayOfNulls<TrackGroup>(totalTrackGroupCount)
		var index = 0
		for (wrapper in period.streamWrappers) {
			wrapper.assertPrepared()
			val count = wrapper.trackGroups.length
			for (j in 0 until count) {
				wrapper.assertPrepared()
				trackGroups[index] = wrapper.trackGroups.get(j)
				index++
			}
		}
		period.trackGroups = TrackGroupArray(trackGroups)
		period.callback.onPrepared(period)
	}

	/**
	 * Returns the element that was replaced, or null when the key is new; insertion order of new
	 * keys is kept by the LinkedHashMap.
	 */
	public open fun putElement(key: kotlin.String, element: JsonNode): JsonNode? {
		return (target as LinkedHashMap<kotlin.String, JsonNode>).put(key, element)
	}

	public open fun removeInstance(instanceId: kotlin.String) {
		val registry = target as InstanceMap
		registry.instances.remove(instanceId)
	}

	@Suppress("UNCHECKED_CAST")
	override fun accept(client: Any, source: Any) {
		// Kind 13 expects a RemoteClient and a RemoteRequest target; every other kind expects a
		// zzp client and a CredentialRequest target.
		when (kind) {
			13 -> {
				val remoteClient = client as RemoteClient
				val completionSource = source as TaskCompletionSource<Any>
				val callback = ResultCallback(0, completionSource)
				val service = remoteClient.service as RemoteService
				val parcel = service.zaa()
				zac.zad(parcel, callback)
				zac.zac(parcel, target as RemoteRequest)
				service.zac(1, parcel)
			}
			else -> {
				// The completion source is wrapped in TaskResultCallback and passed to the service
				// with the request.
				val fidoClient = client as zzp
				val completionSource = source as TaskCompletionSource<Any>
				val callback = TaskResultCallback(completionSource)
				(fidoClient.service as zzs).zzc(callback, target as CredentialRequest)
			}
		}
	}

	/**
	 * The handler must not keep the bitmap after returning, because it is recycled even when
	 * handle throws.
	 */
	override fun consume(o: Bitmap) {
		try {
			(target as BitmapHandler).handle(o)
		} finally {
			o.recycle()
		}
	}

	override fun setParameters(bundle: Bundle) {
		(target as MediaCodec).setParameters(bundle)
	}

	override fun flush() {
	}

	override fun k() {
	}

	/**
	 * The offset is always 0; the size and encryption layout come from the crypto info.
	 */
	override fun queueSecureInputBuffer(index: Int, cryptoHolder: CryptoInfoHolder, presentationTimeUs: Long, flags: Int) {
		(target as MediaCodec).queueSecureInputBuffer(index, 0, cryptoHolder.cryptoInfo, presentationTimeUs, flags)
	}

	/**
	 * Data must start at offset 0 of the input buffer at index.
	 */
	override fun queueInputBuffer(index: Int, size: Int, presentationTimeUs: Long, flags: Int) {
		(target as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
	}

	override fun onLoadCanceled(loadable: ManifestLoadable, elapsedRealtimeMs: Long, loadDurationMs: Long, released: kotlin.Boolean) {
		(target as DashMediaSource).onLoadCanceled(loadable, elapsedRealtimeMs, loadDurationMs)
	}

	/**
	 * Records the completed load, then decides whether the new manifest replaces the current one
	 * before it is processed.
	 */
	override fun onLoadCompleted(loadable: ManifestLoadable, elapsedRealtimeMs: Long, loadDurationMs: Long) {
		val source = target as DashMediaSource
		val stats = loadable.dataSource
		val loadEventInfo = LoadEventInfo(loadable.dataSpec, stats.lastOpenedUri, stats.lastResponseHeaders, elapsedRealtimeMs, loadDurationMs, stats.bytesRead)
		source.eventDispatcher.loadCompleted(loadEventInfo, loadable.type)
		val newManifest = loadable.result as DashManifest
		val oldManifest = source.manifest
		// Counts the old periods that start before the new manifest's first period; old periods at
		// 0, 10000 and 20000 ms against a new first period at 20000 ms give 2.
		val oldPeriodCount = if (oldManifest == null) 0 else oldManifest.periods.size
		val newPeriodStartMs = newManifest.getPeriod(0).startMs
		var removedPeriodCount = 0
		while (removedPeriodCount < oldPeriodCount && source.manifest.getPeriod(removedPeriodCount).startMs < newPeriodStartMs) {
			removedPeriodCount++
		}
		// Only dynamic manifests are checked for order and staleness; a static one is always
		// accepted.
		if (newManifest.dynamic) {
			var accepted = false
			// If the old periods that remain outnumber the new ones, the new manifest lags behind
			// and is not accepted.
			if (oldPeriodCount - removedPeriodCount > newManifest.periods.size) {
				MediaLog.warn("DashMediaSource", "Loaded out of sync manifest")
			} else {
				val expiredPublishTimeUs = source.expiredManifestPublishTimeUs
				// publishTimeMs is scaled to microseconds to compare with the expired time; an
				// unset expired time accepts any manifest and resets the stale attempt count.
				if (expiredPublishTimeUs == -9223372036854775807L || newManifest.publishTimeMs * 1000L > expiredPublishTimeUs) {
					source.staleManifestReloadAttempt = 0
					accepted = true
				} else {
					MediaLog.warn("DashMediaSource", "Loaded stale dynamic manifest: " + newManifest.publishTimeMs + ", " + source.expiredManifestPublishTimeUs)
				}
			}
			if (!accepted) {
				// Retry with a growing delay until the retry budget is spent.
				if (source.staleManifestReloadAttempt++ < source.errorPolicy.getMinimumRetryCount(loadable.type)) {
					// The attempt count was compared before it was incremented, so the delay uses
					// its old value: 0 gives 0 ms, 3 gives 3000 ms, and 6 or more caps at 5000 ms;
					// once the old value reaches the minimum retry count, the manifest error
					// becomes fatal.
					val delayMs = Math.min((source.staleManifestReloadAttempt - 1) * 1000, 5000).toLong()
					source.handler.postDelayed(source.refreshRunnable, delayMs)
					return
				}
				source.manifestFatalError = ManifestException()
				return
			}
		}
		source.manifest = newManifest
		// A static manifest clears dynamicLoadPending; a dynamic one keeps whatever was set.
		source.dynamicLoadPending = newManifest.dynamic and source.dynamicLoadPending
		source.manifestLoadStartTimestampMs = elapsedRealtimeMs - loadDurationMs
		source.manifestLoadEndTimestampMs = elapsedRealtimeMs
		// Raising the first period id by the number of dropped periods keeps the ids of the
		// remaining periods unchanged.
		source.firstPeriodId += removedPeriodCount
		// The URI is replaced only if it still matches the one this load used, so a URI changed
		// while the load ran is kept; the manifest's location wins over the last opened URI.
		synchronized(source.manifestUriLock) {
			if (loadable.dataSpec.uri == source.manifestUri) {
				val location = source.manifest.location
				source.manifestUri = location ?: UriUtils.resolve(loadable.dataSource.lastOpenedUri)
			}
		}
		val manifest = source.manifest
		// Clock sync runs once, for dynamic manifests, while the offset is still unset; each
		// branch below returns, so processManifest runs here only after the direct scheme or later
		// from the async resolvers.
		if (manifest.dynamic && source.elapsedRealtimeOffsetMs == -9223372036854775807L) {
			val utcTiming = manifest.utcTiming
			if (utcTiming != null) {
				val scheme = utcTiming.schemeIdUri
				if (Objects.equals(scheme, "urn:mpeg:dash:utc:direct:2014")
					|| Objects.equals(scheme, "urn:mpeg:dash:utc:direct:2012")) {
					// Direct schemes carry the server time in the value itself, so the offset is
					// that time minus the moment the load ended.
					try {
						source.elapsedRealtimeOffsetMs = MediaUtil.parseXsDateTime(utcTiming.value) - source.manifestLoadEndTimestampMs
						source.processManifest(true)
					} catch (e: ParserException) {
						source.onUtcTimestampResolutionError(e)
					}
				} else if (Objects.equals(scheme, "urn:mpeg:dash:utc:http-iso:2014")
					|| Objects.equals(scheme, "urn:mpeg:dash:utc:http-iso:2012")) {
					// Both HTTP schemes fetch the time from the value's URI and differ only in the
					// parser applied to the response.
					source.resolveUtcTimingHttp(utcTiming, Iso8601Parser())
				} else if (Objects.equals(scheme, "urn:mpeg:dash:utc:http-xsdate:2014")
					|| Objects.equals(scheme, "urn:mpeg:dash:utc:http-xsdate:2012")) {
					source.resolveUtcTimingHttp(utcTiming, XsDateTimeParser(0))
				} else if (Objects.equals(scheme, "urn:mpeg:dash:utc:ntp:2014")
					|| Objects.equals(scheme, "urn:mpeg:dash:utc:ntp:2012")) {
					source.loadNtpTimeOffset()
				} else {
					source.onUtcTimestampResolutionError(IOException("Unsupported UTC timing scheme"))
				}
				return
			}
			// Without a timing element the offset comes from NTP.
			source.loadNtpTimeOffset()
			return
		}
		// Static manifests, and dynamic ones whose offset is already known, are processed at once.
		source.processManifest(true)
	}

	override fun getState(): StateValue = target as StateValue

	override fun onMenuModeChange(menu: MenuModel?) {
		val callback = (target as ActionMenuView).v
		callback?.onMenuModeChange(menu)
	}

	override fun shutdown() {
	}

	/**
	 * Returns the number of bytes actually skipped, 0 for a negative request; when skip makes no
	 * progress a single read tells end of stream apart from a slow stream.
	 */
	override fun skip(total: Long): Long {
		if (total < 0L) {
			return 0L
		}
		var remaining = total
		while (remaining > 0L) {
			val stream = target as InputStream
			val skipped = stream.skip(remaining)
			if (skipped > 0L) {
				remaining -= skipped
				continue
			}
			// skip() made no progress; fall back to reading a single byte
			if (stream.read() == -1) {
				// For 100 requested, where skip returns 60 and then 0 and read gives -1, the
				// result is 60.
				break
			}
			remaining -= 1L
		}
		return total - remaining
	}

	override fun start() {
	}

	/**
	 * Copies data into file through a pooled buffer and returns true only when the copy and close
	 * finish without IOException.
	 */
	override fun encode(data: InputStream, file: File, options: EncodeOptions?): kotlin.Boolean {
		val pool = target as ArrayPool
		// The 64 KiB buffer comes from the pool and goes back in finally on every path.
		val buffer = pool.get(ByteArray::class.java, 65536) as ByteArray
		var success = false
		var outputStream: OutputStream? = null
		try {
			outputStream = FileOutputStream(file)
			while (true) {
				val read = data.read(buffer)
				if (read == -1) {
					break
				}
				outputStream.write(buffer, 0, read)
			}
			outputStream.close()
			success = true
		} catch (e: IOException) {
			// Failures are logged only when debug logging is enabled for this tag; the method then
			// returns false.
			if (Log.isLoggable("StreamEncoder", 3)) {
				LogInstrumentation.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
			}
		} finally {
			// Closes the stream on the failure path as well, ignoring errors from close.
			if (outputStream != null) {
				try {
					outputStream.close()
				} catch (e: IOException) {
				}
			}
			pool.put(buffer)
		}
		return success
	}

	/**
	 * A second completer fails the state check; the returned string serves as the future's
	 * description.
	 */
	override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any {
		val future = target as ListFuture
		Preconditions.checkState(future.completer == null, "The result can only set once!")
		future.completer = completer
		return "ListFuture[" + this + "]"
	}

	override fun getUInt16(): Int {
		// Kotlin evaluates the left operand first, so the first byte is the high one: bytes 0x12
		// then 0x34 give 0x1234, which is 4660.
		return (getUInt8().toInt() shl 8) or getUInt8().toInt()
	}

	/**
	 * Calling position through Buffer binds to the base-class method, not the ByteBuffer override
	 * that newer Java versions add.
	 */
	override fun x(): ByteBuffer {
		val buffer = target as ByteBuffer
		(buffer as Buffer).position(0)
		return buffer
	}

	override fun onLoadError(loadable: ManifestLoadable, elapsedRealtimeMs: Long, loadDurationMs: Long, error: IOException, errorCount: Int): LoadErrorAction {
		val source = target as DashMediaSource
		val stats = loadable.dataSource
		val loadEventInfo = LoadEventInfo(loadable.dataSpec, stats.lastOpenedUri, stats.lastResponseHeaders, elapsedRealtimeMs, loadDurationMs, stats.bytesRead)
		// Errors that retrying cannot fix anywhere in the cause chain make the load fatal.
		var cause: Throwable? = error
		// The delay grows 1000 ms per error after the first and is capped: errorCount 1 gives 0
		// ms, 3 gives 2000 ms, 7 gives 5000 ms.
		var retryDelayMs = Math.min((errorCount - 1) * 1000, 5000).toLong()
		// Walks the whole cause chain, so a wrapped parse, missing-file, cleartext or
		// unexpected-loader error still stops the retries.
		while (cause != null) {
			if (cause is ParserException || cause is FileNotFoundException || cause is CleartextException || cause is UnexpectedLoaderException
				|| cause is DataSourceException && cause.reason == 2008) {
				retryDelayMs = -9223372036854775807L
				break
			}
			cause = cause.cause
		}
		val action = if (retryDelayMs == -9223372036854775807L) {
			Loader.DONT_RETRY_FATAL
		} else {
			LoadErrorAction(0, retryDelayMs, false)
		}
		// The event is reported as canceled exactly when no retry follows.
		val wasCanceled = !action.isRetry()
		source.eventDispatcher.loadError(loadEventInfo, loadable.type, error, wasCanceled)
		return action
	}

	/**
	 * The model type is chosen by VisionFeatures.usesThickModel, and the options from target are
	 * attached before the event is returned.
	 */
	override fun zza(): zzwe {
		val event = zzrd()
		event.zze(if (VisionFeatures.usesThickModel()) zzra.TYPE_THICK else zzra.TYPE_THIN)
		val options = zzrs()
		options.zzb(target as zzrb)
		event.zzh(options.zzc())
		return zzws.zzf(event)
	}

	private companion object {
		/**
		 * Kinds 8, 11, 15, 22 and 23 get the values below; any other kind gets the
		 * SharedPreferences file named here, opened in mode 0.
		 */
		private fun initialTarget(kind: Int): Any? {
			return when (kind) {
				8 -> null
				11 -> ByteParser()
				15 -> InstanceMap()
				22 -> LinkedHashMap<kotlin.String, JsonNode>()
				23 -> LoaderCache(7)
				else -> FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0)
			}
		}
	}
}
