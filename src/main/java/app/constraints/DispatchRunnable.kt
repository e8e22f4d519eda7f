/*
 * Runs one of many unrelated deferred actions, chosen by the integer kind given at construction,
 * with payload and extra carrying that action's two inputs. Each branch casts them to the types it
 * expects, so a mismatched pair fails with ClassCastException only when run executes.
 * ConstraintTracker.setState queues kind 0 to pass state changes to listeners, the two-argument
 * constructor builds kind 3 for requeuing a batch of events, and kind 19 posts kind 20 to a
 * handler so the routed audio device is applied there. Kinds 1, 7, 8, 9, 24 and 25 do nothing
 * while CrashReporter flags their owning class as crashing, and they hand any throwable back to
 * it. Any kind not matched, including negative values or values above 28, is treated as a track
 * selection.
 */
package app.constraints

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioDeviceInfo
import android.media.AudioRouting
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Surface
import android.view.View
import android.widget.EditText

import com.huawei.hms.flutter.push.hms.FlutterHmsInstanceId
import com.newrelic.agent.android.instrumentation.LogInstrumentation

import io.flutter.plugin.common.MethodChannel

import java.util.ArrayList
import java.util.Timer
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

import app.startup.tasks.StartupTask
import app.startup.tasks.DeviceIdProvider
import playback.LogUtil
import app.sdk.AppContext
import app.sdk.SessionToken
import app.controllers.ConstraintListener
import app.push.ExecutorHolder
import app.suggestedevents.TextInputObserver
import app.conversions.DescriptorBuilderAction
import app.campaigns.CampaignHandler
import app.dispatch.MainDispatcher
import app.strictmode.SettingValue
import app.player.PlayerImpl
import app.player.PlaybackStateUpdate
import app.player.PlaybackState
import app.player.PlaylistTimeline
import app.player.SourceHolderSnapshot
import app.player.QueuedMessage
import app.player.PlayerFailure
import app.player.DecoderStats
import app.player.PlayerComponentListener
import app.player.PlayerEventInfo
import app.source.PeriodKey
import app.wrapper.SdkHolder
import app.wrapper.ListenerForwarder
import app.wrapper.ListenerNotifier
import app.indexing.FileUtils
import app.indexing.Scheduler
import app.indexing.IndexingTask
import app.indexing.IndexingEventLogger
import app.crash.CrashReporter
import app.analytics.MetricsReporter
import app.analytics.AnalyticsEvent
import app.work.WorkRuntime
import app.workers.WorkOperations
import app.audio.FeatureFlags
import app.audio.AudioCapabilityInfo
import app.media.ThreadSafeHolder
import app.media.TransformationCallback
import app.camera.OutputSurfaceRequest
import app.camera.TransformationNotifier
import app.camera.TransformInfo
import app.camera.SurfaceOutputEvent
import app.executors.GlExecutor
import app.callbacks.CallbackAction
import app.effects.StoreHolder
import app.effects.SurfaceOutputItem
import app.effects.InputSurfaceReleaser
import app.gl.GlChecks
import app.functional.ValueConsumer
import app.billing.PurchaseQueryClient
import app.login.FeatureChecker
import app.render.DualSurfaceProcessor
import app.render.DualInputSurfaceReleaser
import app.inbox.InboxPluginHandler
import app.errors.ErrorLogger
import app.messages.InboxLogMessage
import logging.Logger2
import app.versions.VersionTracking
import app.versions.VersionLogMessage
import app.stats.StatsMergeUtils
import app.tracks.TrackSession
import app.tracks.TrackRequest
import app.tracks.TrackState
import app.renderers.TrackEntry

/**
 * kind selects the branch in run; payload and extra are typed as Any? so this one class can carry
 * the inputs of every action.
 */
class DispatchRunnable(
    val kind: Int,
    val payload: Any?,
    val extra: Any?,
) : Runnable {

    /**
     * Builds a kind 3 action: processedEvents becomes the batch that may be requeued and
     * responseCode is checked against the success and retry code sets in run.
     */
    constructor(processedEvents: List<*>, responseCode: Int?) : this(3, processedEvents, responseCode)

    @Suppress("CyclomaticComplexMethod", "NestedBlockDepth")
    override fun run() {
        when (kind) {
            0 -> {
                // From ConstraintTracker this is a copy of its listeners taken under its lock, so
                // listeners added or removed after setState do not change this pass.
                val callbacks = payload as List<*>
                val tracker = extra as ConstraintTracker<*>
                // Each listener gets tracker.currentState as read now, not the value set when this
                // was queued, so a later setState that has already run is what they see.
                for (callback in callbacks) {
                    (callback as ConstraintListener<Any?>).onConstraintChanged(tracker.currentState)
                }
            }

            1 -> {
                val view = payload as View
                val outer = extra as TextInputObserver
                // While TextInputObserver is flagged as crashing the view is ignored; otherwise
                // only EditText views are processed and any other view is skipped.
                if (!CrashReporter.isObjectCrashing(TextInputObserver::class.java)) {
                    try {
                        if (view is EditText) {
                            outer.process(view)
                        }
                    } catch (throwable: Throwable) {
                        CrashReporter.handleThrowable(TextInputObserver::class.java, throwable)
                    }
                }
            }

            2 -> {
                val instance = payload as FlutterHmsInstanceId
                val resultPending = extra as MethodChannel.Result
                // Both values are passed on unchanged to the static e method of
                // FlutterHmsInstanceId.
                FlutterHmsInstanceId.e(instance, resultPending)
            }

            3 -> {
                val eventBatch = payload as List<Any?>
                // A code in the success set, or one in neither set, changes nothing. A retryable
                // code puts the batch back at the front of pendingEvents, ahead of newer events;
                // e.g. with retryCount 4 the batch is requeued and the count becomes 5, and the
                // next retryable failure takes the other path.
                val source = extra as Int?
                if (!DescriptorBuilderAction.successCodes.contains(source) &&
                    DescriptorBuilderAction.retryCodes.contains(source)
                ) {
                    // After five retries the pending events are dropped
                    if (DescriptorBuilderAction.retryCount >= 5) {
                        // Clears everything pending, including events queued after this batch, and
                        // the count restarts from 0.
                        DescriptorBuilderAction.pendingEvents().clear()
                        DescriptorBuilderAction.retryCount = 0
                    } else {
                        DescriptorBuilderAction.pendingEvents().addAll(0, eventBatch)
                        DescriptorBuilderAction.retryCount++
                    }
                }
            }

            4 -> {
                val message = payload as String
                val violation = extra as SettingValue
                // The violation is logged under the FragmentStrictMode tag and then thrown out of
                // run, so whatever executor runs this action receives it.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $message", violation)
                throw violation
            }

            5 -> {
                val exoPlayer = payload as PlayerImpl
                val positionUpdate = extra as PlaybackStateUpdate
                // Each update acknowledges operationAcks pending operations and the new state is
                // applied only when the count reaches 0; e.g. 3 pending and an update with 2 acks
                // leaves 1, so only the discontinuity flag and reason below are recorded.
                exoPlayer.pendingOperationAcks = exoPlayer.pendingOperationAcks - positionUpdate.operationAcks
                val newPendingOperationCount = exoPlayer.pendingOperationAcks
                if (positionUpdate.hasPositionDiscontinuity) {
                    // The reason is kept across updates, so the latest flagged update's reason is
                    // the one reported once the count reaches 0.
                    exoPlayer.pendingDiscontinuityReason = positionUpdate.discontinuityReason
                    exoPlayer.pendingDiscontinuity = true
                }
                if (newPendingOperationCount == 0) {
                    val newState = positionUpdate.playbackState as PlaybackState
                    var positionDiscontinuity = true
                    var oldMaskingWindowIndex = -1
                    var discontinuityPositionMs = -9223372036854775807L
                    val timeline = newState.timeline
                    // Going from a non-empty timeline to an empty one resets the masking window
                    // index to -1 and its position to 0.
                    if (!exoPlayer.playbackState.timeline.isEmpty() && timeline.isEmpty()) {
                        exoPlayer.maskingWindowIndex = -1
                        exoPlayer.maskingWindowPositionMs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        val timelines = (timeline as PlaylistTimeline).timelines
                        // Child timelines are handed to source holders by index, which needs
                        // exactly one child per holder; checkState enforces equal counts.
                        FileUtils.checkState(timelines.size == exoPlayer.sourceHolders.size)
                        for (index in timelines.indices) {
                            (exoPlayer.sourceHolders[index] as SourceHolderSnapshot).timeline = timelines[index]
                        }
                    }
                    if (exoPlayer.pendingDiscontinuity) {
                        val bothEmpty = newState.timeline.isEmpty() && exoPlayer.playbackState.timeline.isEmpty()
                        val samePeriod = newState.periodId == exoPlayer.playbackState.periodId
                        val samePosition = newState.discontinuityStartPositionUs == exoPlayer.playbackState.positionUs
                        // A pending discontinuity is not reported when both old and new timelines
                        // are empty, or when the period id is unchanged and the new discontinuity
                        // start equals the old position.
                        if (bothEmpty || samePeriod && samePosition) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            oldMaskingWindowIndex = exoPlayer.currentWindowIndexInternal()
                            // For a non-ad period in a non-empty timeline the period's offset in
                            // its window is added to the start, taken from the period filled by
                            // getPeriodByUid; otherwise the start is used as it is.
                            if (!timeline.isEmpty() && !newState.periodId.isAd()) {
                                val period = exoPlayer.period
                                timeline.getPeriodByUid(newState.periodId.periodUid, period)
                                discontinuityPositionMs = newState.discontinuityStartPositionUs + period.positionInWindowUs
                            } else {
                                discontinuityPositionMs = newState.discontinuityStartPositionUs
                            }
                        }
                    } else {
                        positionDiscontinuity = false
                    }
                    // Cleared before updatePlaybackState so the next group of updates starts
                    // without a pending discontinuity.
                    exoPlayer.pendingDiscontinuity = false
                    exoPlayer.updatePlaybackState(
                        newState,
                        1,
                        positionDiscontinuity,
                        exoPlayer.pendingDiscontinuityReason,
                        discontinuityPositionMs,
                        oldMaskingWindowIndex,
                    )
                }
            }

            6 -> {
                val message = extra as QueuedMessage
                try {
                    // Acquires and releases the message's monitor before delivery
                    synchronized(message) {}
                    try {
                        // markAsProcessed runs in finally, so the message is marked even when
                        // handleMessage throws; a PlayerFailure is then logged and rethrown
                        // wrapped in RuntimeException, while other exceptions pass through
                        // unwrapped.
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        message.markAsProcessed(true)
                    }
                } catch (throwable: PlayerFailure) {
                    LogUtil.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", throwable)
                    throw RuntimeException(throwable)
                }
            }

            7 -> {
                val eventName = payload as String
                val eventProperties = extra as Bundle
                if (!CrashReporter.isObjectCrashing(IndexingEventLogger::class.java)) {
                    try {
                        // A new ExecutorHolder is built from the shared AppContext context for
                        // every event, with null as its second argument.
                        val executor = ExecutorHolder(AppContext.getContext(), null)
                        executor.logEvent(eventName, eventProperties)
                    } catch (throwable: Throwable) {
                        CrashReporter.handleThrowable(IndexingEventLogger::class.java, throwable)
                    }
                }
            }

            8 -> {
                val conversionUtils = payload as Scheduler
                val dateTask = extra as IndexingTask
                if (!CrashReporter.isObjectCrashing(Scheduler::class.java)) {
                    try {
                        try {
                            // Any earlier timer is cancelled and lastHash cleared, so the next
                            // kind 9 check on this scheduler cannot match a hash from before; the
                            // task then runs at once and every 1000 ms. Exceptions here are only
                            // logged, while other throwables reach CrashReporter.
                            conversionUtils.timer?.cancel()
                            conversionUtils.lastHash = null
                            val timer = Timer()
                            timer.scheduleAtFixedRate(dateTask, 0L, 1000L)
                            conversionUtils.timer = timer
                        } catch (exception: Exception) {
                            LogInstrumentation.e(Scheduler.TAG, "Error scheduling indexing job", exception)
                        }
                    } catch (throwable: Throwable) {
                        CrashReporter.handleThrowable(Scheduler::class.java, throwable)
                    }
                }
            }

            9 -> {
                val inputJson = payload as String
                val conversionUtils = extra as Scheduler
                if (!CrashReporter.isObjectCrashing(Scheduler::class.java)) {
                    try {
                        val data = inputJson.toByteArray(Charsets.UTF_8)
                        // The hash is the MD5 of the UTF-8 bytes of the input; a null hash always
                        // leads to indexing, and a hash equal to lastHash skips it.
                        val inputJsonHash = DeviceIdProvider.hash("MD5", data)
                        val gson = SessionToken.referenceDate
                        val sessionTimestamps = StatsMergeUtils.currentToken()
                        // Only changed data is indexed again
                        if (inputJsonHash == null || inputJsonHash != conversionUtils.lastHash) {
                            conversionUtils.startIndexing(
                                com.facebook.imagepipeline.nativecode.b_2.F(inputJson, sessionTimestamps, AppContext.getApplicationId()),
                                inputJsonHash,
                            )
                        }
                    } catch (throwable: Throwable) {
                        CrashReporter.handleThrowable(Scheduler::class.java, throwable)
                    }
                }
            }

            10 -> {
                val handler = payload as CampaignHandler<Unit>
                val dispatcher = extra as MainDispatcher
                // Passes the dispatcher and Unit to resumeUndispatched on the handler.
                handler.resumeUndispatched(dispatcher, Unit)
            }

            // Kinds 11 to 15 each forward one media metrics object to the reporter's
            // playbackSession; only the object type and the report method differ.
            11 -> {
                val event = extra as TrackChangeEvent
                val loggerRegistry = payload as MetricsReporter
                loggerRegistry.playbackSession.reportTrackChangeEvent(event)
            }

            12 -> {
                val event = extra as NetworkEvent
                val loggerRegistry = payload as MetricsReporter
                loggerRegistry.playbackSession.reportNetworkEvent(event)
            }

            13 -> {
                val event = extra as PlaybackErrorEvent
                val loggerRegistry = payload as MetricsReporter
                loggerRegistry.playbackSession.reportPlaybackErrorEvent(event)
            }

            14 -> {
                val metrics = extra as PlaybackMetrics
                val loggerRegistry = payload as MetricsReporter
                loggerRegistry.playbackSession.reportPlaybackMetrics(metrics)
            }

            15 -> {
                val event = extra as PlaybackStateEvent
                val loggerRegistry = payload as MetricsReporter
                loggerRegistry.playbackSession.reportPlaybackStateEvent(event)
            }

            16 -> {
                val workId = extra as UUID
                val workIdString = workId.toString()
                // The work id is passed in its string form together with the runtime.
                WorkOperations.applyToWorkId(payload as WorkRuntime, workIdString)
            }

            17 -> {
                val task = payload as ListenerForwarder
                val counters = extra as DecoderStats
                // Like kind 6, this only acquires and releases the stats object's monitor before
                // sending.
                synchronized(counters) {}
                val listener = task.listener as PlayerComponentListener
                val analytics = listener.player.analyticsCollector
                // The event time is computed for the period whose id periodQueueTracker reports as
                // being read.
                analytics.sendEvent(
                    analytics.eventTimeFor(analytics.periodQueueTracker.readingPeriodId as PeriodKey),
                    1013,
                    AnalyticsEvent(9),
                )
            }

            18 -> {
                val task = payload as ListenerForwarder
                // The event info goes to the player's eventListeners through ListenerNotifier.
                ListenerNotifier.dispatch(
                    (task.listener as PlayerComponentListener).player.eventListeners,
                    extra as PlayerEventInfo,
                )
            }

            19 -> {
                val activityCheck = payload as SdkHolder
                val routed = extra as AudioRouting
                val device = routed.routedDevice
                // Nothing is posted when no device is routed; otherwise kind 20 runs on the
                // holder's handler with the device as extra.
                if (device != null) {
                    (activityCheck.handler as Handler).post(DispatchRunnable(20, activityCheck, device))
                }
            }

            20 -> {
                val activityCheck = payload as SdkHolder
                // Skipped when routingListener is null or there is no capabilities watcher;
                // capabilities are recomputed only when the routed device differs from the stored
                // one, so repeats for the same device do nothing.
                if (activityCheck.routingListener != null) {
                    val featureFlags = (activityCheck.sinkHolder as ThreadSafeHolder<*>).value as FeatureFlags
                    val audioInfo = featureFlags.capabilitiesWatcher
                    if (audioInfo != null) {
                        val audioInfo2 = extra as AudioDeviceInfo
                        if (audioInfo2 != audioInfo.routedDevice) {
                            audioInfo.routedDevice = audioInfo2
                            val flags = AudioCapabilityInfo.fromRoute(audioInfo.context, audioInfo.attributes, audioInfo2)
                            audioInfo.onCapabilitiesChanged(flags)
                        }
                    }
                }
            }

            21 -> {
                val task = payload as StoreHolder
                val activityCheck = task.executor
                val pendingOperation = extra as SurfaceOutputItem
                // The surface is obtained with a kind 2 CallbackAction bound to this holder and
                // item, then registered with the renderer and stored in outputSurfaces keyed by
                // the item; kind 27 does the same for the dual processor with kind 3.
                val surface = pendingOperation.getSurface(activityCheck, CallbackAction(2, task, pendingOperation))
                task.renderer.registerOutputSurface(surface)
                task.outputSurfaces.put(pendingOperation, surface)
            }

            22 -> {
                val task = payload as StoreHolder
                val reduceTask = extra as OutputSurfaceRequest
                task.inputSurfaceCount++
                val eventConsumer = task.renderer
                // The renderer must be initialized and this must run on its GL thread, since the
                // new SurfaceTexture is built on the renderer's external texture id and sized to
                // the requested resolution.
                GlChecks.checkInitialized(eventConsumer.initialized, true)
                GlChecks.checkGlThread(eventConsumer.glThread)
                val throwable = reduceTask.resolution
                val surfaceTexture = SurfaceTexture(eventConsumer.externalTextureId)
                surfaceTexture.setDefaultBufferSize(throwable.width, throwable.height)
                val surface: Surface = Surface(surfaceTexture)
                val handler: GlExecutor = task.executor
                val dispatchBatchFunction = TransformationCallback(10, task, reduceTask)
                val callback: TransformInfo?
                synchronized(reduceTask.lock) {
                    reduceTask.transformationListener = dispatchBatchFunction
                    reduceTask.transformationExecutor = handler
                    callback = reduceTask.transformationInfo
                }
                if (callback != null) {
                    handler.execute(TransformationNotifier(dispatchBatchFunction, callback, 0))
                }
                // InputSurfaceReleaser gets the holder, request, texture and surface as the
                // release callback, and frame callbacks then go to the holder on its handler.
                reduceTask.provideSurface(
                    surface,
                    task.executor,
                    InputSurfaceReleaser(task, reduceTask, surfaceTexture, surface),
                )
                surfaceTexture.setOnFrameAvailableListener(task, task.handler)
            }

            23 -> {
                val result = payload as SurfaceOutputItem
                ((extra as AtomicReference<*>).get() as ValueConsumer).accept(SurfaceOutputEvent(result))
            }

            24 -> {
                val requestFactory = payload as PurchaseQueryClient
                val task = extra as StartupTask
                if (!CrashReporter.isObjectCrashing(PurchaseQueryClient::class.java)) {
                    try {
                        // pendingRequests is copied, so the query works on a snapshot while the
                        // original list can still change.
                        val tracertList = ArrayList(requestFactory.pendingRequests)
                        requestFactory.queryPurchaseHistory(tracertList, task)
                    } catch (throwable: Throwable) {
                        CrashReporter.handleThrowable(PurchaseQueryClient::class.java, throwable)
                    }
                }
            }

            25 -> {
                val instance = payload as FeatureChecker
                val bundle = extra as Bundle
                if (!CrashReporter.isObjectCrashing(FeatureChecker::class.java)) {
                    try {
                        // The bundle is logged as a heartbeat event through the checker's
                        // eventsLogger.
                        instance.eventsLogger.logEvent(bundle, "fb_mobile_login_heartbeat")
                    } catch (throwable: Throwable) {
                        CrashReporter.handleThrowable(FeatureChecker::class.java, throwable)
                    }
                }
            }

            26 -> {
                val task = payload as DualSurfaceProcessor
                // inputSurfaceCount goes up for every surface requested, before the GL checks.
                task.inputSurfaceCount++
                val reduceTask = extra as OutputSurfaceRequest
                val eventConsumer = task.renderer
                GlChecks.checkInitialized(eventConsumer.initialized, true)
                GlChecks.checkGlThread(eventConsumer.glThread)
                val isImageReader = reduceTask.isPrimary
                // isPrimary selects which renderer texture backs the new SurfaceTexture and which
                // field stores it; only the secondary texture gets the frame-available listener,
                // so only secondary input signals frames here.
                val i = if (isImageReader) eventConsumer.primaryTextureId else eventConsumer.secondaryTextureId
                val surfaceTexture = SurfaceTexture(i)
                val throwable = reduceTask.resolution
                surfaceTexture.setDefaultBufferSize(throwable.width, throwable.height)
                val surface = Surface(surfaceTexture)
                val dispatchBatchFunction = DualInputSurfaceReleaser(task, surfaceTexture, surface)
                reduceTask.provideSurface(surface, task.executor, dispatchBatchFunction)
                if (isImageReader) {
                    task.primaryTexture = surfaceTexture
                } else {
                    task.secondaryTexture = surfaceTexture
                    surfaceTexture.setOnFrameAvailableListener(task, task.handler)
                }
            }

            27 -> {
                val task = payload as DualSurfaceProcessor
                val activityCheck = task.executor
                val pendingOperation = extra as SurfaceOutputItem
                val surface = pendingOperation.getSurface(activityCheck, CallbackAction(3, task, pendingOperation))
                task.renderer.registerOutputSurface(surface)
                task.outputSurfaces.put(pendingOperation, surface)
            }

            28 -> {
                val context = extra as Context
                val task = payload as InboxPluginHandler
                val version =
                    try {
                        // The version is read from the version field of a bundled JSON asset; any
                        // failure, such as a missing asset or field, is logged and leaves an empty
                        // string, which is still logged with platformInfo.
                        context.assets.open("flutter_assets/packages/moengage_inbox/config.json")
                            .bufferedReader()
                            .use { reader ->
                                JSONObject(reader.readText())
                            }
                            .getString("version")
                    } catch (throwable: Throwable) {
                        ErrorLogger.log(1, throwable, null, InboxLogMessage(task, 10), 4)
                        ""
                    }
                val platformInfo = task.platformInfo
                Logger2.log(VersionTracking.logger(), 0, null, null, VersionLogMessage(platformInfo, version, 3), 7)
            }

            else -> {
                // Every kind not matched above lands here: the entry at the request's index in the
                // session's current track group is marked selected, and an index outside the list
                // fails in get.
                val reduceTask = payload as TrackSession
                val viewDisplay = extra as TrackRequest
                ((reduceTask.stateHolder.value as TrackState).group.items.get(viewDisplay.index) as TrackEntry)
                    .setSelected(true)
            }
        }
    }
}
