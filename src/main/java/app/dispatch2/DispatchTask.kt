/*
 * One Runnable type carries many unrelated small jobs, and run picks one of them by the integer
 * kind fixed at construction. Each branch casts target and argument to the types that job expects,
 * so callers must pair every kind with matching values or the cast throws ClassCastException. Most
 * branches pass a value or an error on to a Flutter event sink or method result, or to a video,
 * analytics, scanner or tracker object, so the task should be posted to whatever thread that
 * receiver needs. A few branches do longer work: kind 1 runs an audio record-and-encode loop until
 * the recorder stops, kind 25 waits for two executors to shut down, and kind 28 sends a stored
 * token through a Binder callback.
 */
package app.dispatch2

import analytics.TrafficSource
import android.hardware.camera2.TotalCaptureResult
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import api.response.MultiTypeWrapper
import app.audio.model.AudioCapture
import app.audio.model.RecorderCommand
import app.session.SessionManager
import callbacks.FeatureChecker
import camera.CaptureHolder
import camera.SettingValue
import com.google.common.util.concurrent.ListenableFuture
import engine.DecoderStats
import engine.EngineEventRelay
import engine.FormatChangeDetails
import engine.RendererUpdate
import engine.VideoSizeEvent
import events.EventRelays
import events.ObjectTriple
import events.VideoEventDispatcher
import healthclient.TokenCallbackProxy
import healthclient.TokenRequestHost
import io.flutter.embedding.engine.systemchannels.PlatformChannel
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.camera.media.ImageStreamReader
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin
import io.flutter.plugins.webviewflutter.JavaScriptChannel
import logging.Logger2
import media.recorder.AudioRecorder as RecordingSession
import mediacore.MediaFormat2
import mediacore.VideoDimensions
import mediasource.MediaPeriodKey
import mediautil.PlayerLog
import app.inapp.LogMessageProvider as MessageBuilder
import orientation.OrientationCodes
import playbackstats.EventNotifier
import push.handlers.LogFunction
import results.ResultHolder
import scanner.AlreadyStartedException
import scanner.CameraOpenException
import scanner.CameraStartInfo
import scanner.DeliveryLogger
import scanner.NoCameraException
import scanner.OrientationStreamHandler
import scanner.ScannerEventChannel
import shutdown.ShutdownMessage
import streams.AudioDataStreamHandler
import streams.RecorderStateStreamHandler
import app.usage.FeaturesUsageTracker
import usage.TrackerMessage
import videoplayer.VideoPlayerBridge
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * Runnable whose work is selected by [kind]; [target] and [argument] are the values that work uses.
 */
class DispatchTask(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {

    /**
     * Builds a kind 15 task, with the dispatcher as target and the format as argument; details is
     * accepted but not stored.
     */
    constructor(
        dispatcher: VideoEventDispatcher?,
        format: MediaFormat2?,
        details: FormatChangeDetails?,
    ) : this(15, dispatcher, format)

    override fun run() {
        // Kinds 0 to 28 each have their own branch, and any other value, including a negative one,
        // goes to the capture-result branch at the end.
        when (kind) {
            0 -> {
                (target as ResultHolder).result.success(argument as ArrayList<*>)
            }
            // Sets up audio capture and encoding, signals the latch once recording has started,
            // then loops on the calling thread until the recorder stops being active.
            1 -> {
                val recorder = target as RecordingSession
                val listener = recorder.listener
                val started = argument as CountDownLatch
                try {
                    val factory = recorder.createEncoderFactory()
                    val config = recorder.config
                    // The factory returns the encoder together with the format the capture is
                    // built from, so capture and encoder share one configuration.
                    val (encoder, format) = factory.create(config, recorder)
                    val capture = AudioCapture(config, format)
                    recorder.capture = capture
                    capture.audioRecord.startRecording()
                    recorder.encoder = encoder
                    encoder.flush()
                    recorder.onRecordingStarted()
                    // Releases whoever waits on the latch as soon as recording is running, without
                    // waiting for the loop to end.
                    started.countDown()
                    // Reads and encodes audio until stopped; while paused, waits for the resume signal.
                    while (recorder.isActive()) {
                        // The pause check applies only once an encoder is set; after PAUSE is
                        // reported the thread blocks on the semaphore, and continue then checks
                        // isActive again, so a stop that arrives during the pause can end the
                        // loop.
                        if (recorder.encoder != null && recorder.paused.get()) {
                            listener.stateHandler.send(RecorderCommand.PAUSE)
                            recorder.resumeSignal.acquire()
                            continue
                        }
                        val bytes = recorder.capture!!.read()
                        // An empty read is skipped and never sent to the encoder.
                        if (bytes.isEmpty()) {
                            continue
                        }
                        recorder.encoder!!.encode(bytes)
                    }
                } catch (e: Exception) {
                    // Any failure during setup or the loop goes to the listener instead of
                    // escaping run.
                    listener.onError(e)
                } finally {
                    // Counting down again is harmless on success, because a latch already at zero
                    // stays at zero, and on an early failure it still frees the waiter; release
                    // then runs on every path.
                    started.countDown()
                    recorder.release()
                }
            }
            2 -> {
                val sink = (target as AudioDataStreamHandler).eventSink
                sink?.success(argument as ByteArray)
            }
            3 -> {
                val sink = (target as RecorderStateStreamHandler).eventSink
                sink?.success((argument as RecorderCommand).toValue())
            }
            4 -> {
                val sink = (target as RecorderStateStreamHandler).eventSink
                // With no sink attached the error is dropped; otherwise it is sent with code "-1"
                // and the exception's message, which may be null.
                if (sink != null) {
                    val error = argument as Exception
                    sink.error("-1", error.message, error)
                }
            }
            5 -> {
                // The sink and the exception are passed unchanged to the static helper.
                ImageStreamReader.a(
                    target as EventChannel.EventSink,
                    argument as IllegalStateException,
                )
            }
            6 -> {
                FlutterFirebaseAuthPlugin.M(
                    target as FlutterFirebaseAuthPlugin,
                    argument as com.google.android.gms.tasks.TaskCompletionSource<*>,
                )
            }
            7 -> {
                // The argument comes first and the target second, the reverse of the nearby
                // branches.
                FlutterFirebaseCorePlugin.m(
                    argument as com.google.android.gms.tasks.TaskCompletionSource<*>,
                    target as String,
                )
            }
            8 -> {
                FlutterFirebaseCrashlyticsPlugin.n(
                    target as FlutterFirebaseCrashlyticsPlugin,
                    argument as String,
                )
            }
            9 -> {
                FlutterFirebasePerformancePlugin.h(
                    target as Function1<*, *>,
                    argument as FlutterFirebasePerformancePlugin,
                )
            }
            10 -> {
                JavaScriptChannel.a(
                    target as JavaScriptChannel,
                    argument as String,
                )
            }
            // Runs the queued task and then always asks the runner for the next one, so one
            // throwing task does not stall the chain; the exception still leaves run after
            // scheduleNext.
            11 -> {
                val task = argument as Runnable
                val runner = target as SequencedRunner
                try {
                    task.run()
                } finally {
                    runner.scheduleNext()
                }
            }
            // The listener is taken from the third element of the triple.
            12 -> {
                ((target as ObjectTriple).third as VideoPlayerBridge).videoListener
                    .onVideoSizeChanged(argument as VideoDimensions)
            }
            13 -> {
                val dispatcher = target as VideoEventDispatcher
                val tag = PlayerLog.tag
                EventRelays.relay(
                    (dispatcher.listener as EngineEventRelay).engine.relayTarget,
                    argument as RendererUpdate,
                )
            }
            // The new size is stored on the engine before listeners get event 25, so a listener
            // reading the engine sees the updated dimensions.
            14 -> {
                val dispatcher = target as VideoEventDispatcher
                val tag = PlayerLog.tag
                val engine = (dispatcher.listener as EngineEventRelay).engine
                val size = argument as VideoDimensions
                engine.videoDimensions = size
                engine.listeners.send(25, VideoSizeEvent(size))
            }
            // Stores the format on the engine and then sends analytics event 1017, stamped with
            // the current event time.
            15 -> {
                val dispatcher = target as VideoEventDispatcher
                val tag = PlayerLog.tag
                val engine = (dispatcher.listener as EngineEventRelay).engine
                engine.videoFormat = argument as MediaFormat2
                val analytics = engine.analytics
                analytics.sendEvent(analytics.currentEventTime(), 1017, EventNotifier(11))
            }
            // The event time is derived from the period currently being read, the decoder counters
            // go out with event 1020, and only after that is the engine's video format cleared.
            16 -> {
                val dispatcher = target as VideoEventDispatcher
                val counters = argument as DecoderStats
                synchronized(counters) {}
                val relay = dispatcher.listener as EngineEventRelay
                val tag = PlayerLog.tag
                val engine = relay.engine
                val analytics = engine.analytics
                val eventTime = analytics.eventTimeFor(analytics.periodQueue.readingPeriod as MediaPeriodKey)
                analytics.sendEvent(eventTime, 1020, FeatureChecker(eventTime, counters, 17))
                engine.videoFormat = null
            }
            17 -> {
                (target as SessionManager).onScreenChanged(argument as TrafficSource)
            }
            // Scanner results and errors are both dropped when no sink is attached.
            18 -> {
                val sink = (target as ScannerEventChannel).eventSink
                sink?.success(argument as Map<*, *>)
            }
            19 -> {
                val sink = (target as ScannerEventChannel).eventSink
                sink?.error("MOBILE_SCANNER_BARCODE_ERROR", argument as String, null)
            }
            20 -> {
                val sink = (target as OrientationStreamHandler).eventSink
                // The device orientation is translated to its wire value before being sent.
                sink?.success(OrientationCodes.toWireValue(argument as PlatformChannel.DeviceOrientation))
            }
            21 -> {
                val displayInfo = argument as CameraStartInfo
                // For example, a start info with width 1280 and height 720 produces "size" as a
                // nested map holding those two numbers, next to the flat camera fields.
                val payload = mapOf(
                    "textureId" to displayInfo.textureId,
                    "size" to mapOf(
                        "width" to displayInfo.width,
                        "height" to displayInfo.height,
                    ),
                    "naturalDeviceOrientation" to displayInfo.naturalDeviceOrientation,
                    "handlesCropAndRotation" to displayInfo.handlesCropAndRotation,
                    "sensorOrientation" to displayInfo.sensorOrientation,
                    "currentTorchState" to displayInfo.currentTorchState,
                    "numberOfCameras" to displayInfo.numberOfCameras,
                    "cameraDirection" to displayInfo.cameraDirection,
                )
                (target as MethodChannel.Result).success(payload)
            }
            // A pending result gets a reply at most once: it gets the barcode list, and it is
            // cleared even when it was already null, so a later delivery finds nothing to reply
            // to.
            22 -> {
                val scanner = target as DeliveryLogger
                scanner.pendingResult?.success(
                    mapOf("name" to "barcode", "data" to (argument as List<*>))
                )
                scanner.pendingResult = null
            }
            23 -> {
                val error = target as Exception
                val result = argument as MethodChannel.Result
                // The first matching type decides the error code; any exception that is none of
                // the three scanner types gets the generic code.
                when (error) {
                    is AlreadyStartedException -> result.error(
                        "MOBILE_SCANNER_ALREADY_STARTED_ERROR",
                        "The scanner was already started.",
                        null,
                    )
                    is CameraOpenException -> result.error(
                        "MOBILE_SCANNER_CAMERA_ERROR",
                        "An error occurred when opening the camera.",
                        null,
                    )
                    is NoCameraException -> result.error(
                        "MOBILE_SCANNER_NO_CAMERA_ERROR",
                        "No cameras available.",
                        null,
                    )
                    else -> result.error(
                        "MOBILE_SCANNER_GENERIC_ERROR",
                        "An unknown error occurred.",
                        null,
                    )
                }
            }
            // Like the barcode delivery, this answers the pending result with an error only if one
            // is waiting, then clears it.
            24 -> {
                val scanner = target as DeliveryLogger
                scanner.pendingResult?.error("MOBILE_SCANNER_BARCODE_ERROR", argument as String, null)
                scanner.pendingResult = null
            }
            // Takes both executors from lazy values in the triple, so each is created on first
            // access if it does not exist yet.
            25 -> {
                val holder = target as ObjectTriple
                val onDone = argument as LogFunction
                // Waits for both executors to terminate, then always runs the completion callback.
                try {
                    val logger = Logger2.lazyInstance
                    Logger2.log(logger.value, 0, null, null, ShutdownMessage(holder, 1), 7)
                    val firstExecutor = (holder.second as Lazy<*>).value as ExecutorService
                    val unit = TimeUnit.SECONDS
                    // Each wait is capped at 5 seconds, so the branch can block for about 10
                    // seconds in total before the callback runs.
                    val firstTerminated = firstExecutor.awaitTermination(5L, unit)
                    val secondTerminated = ((holder.third as Lazy<*>).value as ExecutorService)
                        .awaitTermination(5L, unit)
                    // A second message is logged when either executor is still running after its
                    // wait.
                    if (!firstTerminated || !secondTerminated) {
                        Logger2.log(logger.value, 0, null, null, ShutdownMessage(holder, 2), 7)
                    }
                } catch (e: Throwable) {
                    val logger = Logger2.lazyInstance
                    Logger2.log(logger.value, 1, e, null, ShutdownMessage(holder, 3), 4)
                } finally {
                    onDone.invoke()
                }
            }
            // Merges the given attributes into the tracker, writing and logging only the keys
            // whose stored value differs.
            26 -> {
                val tracker = target as FeaturesUsageTracker
                val sdkInstance = tracker.sdkInstance
                val attributes = argument as Map<String, String>
                Logger2.log(sdkInstance.logger, 0, null, null, LogFunction(14, tracker, attributes), 7)
                try {
                    for ((key, value) in attributes) {
                        val stored = tracker.attributes
                        // A key that is missing, or whose value differs, is written and marks the
                        // tracker as changed; an equal value leaves the flag as it was, so sending
                        // the same map twice sets it at most once.
                        if (stored[key] != value) {
                            Logger2.log(sdkInstance.logger, 4, null, null, MessageBuilder(tracker, key, value, 19), 6)
                            stored[key] = value
                            tracker.attributesChanged = true
                        }
                    }
                } catch (e: Throwable) {
                    Logger2.log(sdkInstance.logger, 1, e, null, TrackerMessage(tracker, 5), 4)
                }
            }
            27 -> {
                val wrapper = target as MultiTypeWrapper
                val future = argument as ListenableFuture<*>
                val pending = wrapper.wrapped as HashSet<Any?>
                // The future is removed while holding the set's own monitor, so any other code
                // that locks the same set sees the removal as one step.
                synchronized(pending) {
                    pending.remove(future)
                }
            }
            28 -> {
                val callback = argument as TokenCallbackProxy
                val host = target as TokenRequestHost
                try {
                    // Reads the token from private shared preferences, where mode 0 is
                    // MODE_PRIVATE, and uses an empty string when none is stored, so writeString
                    // always gets a value.
                    var token = host.context.getSharedPreferences("PermissionTokenManager.healthdata", 0)
                        .getString("token", null)
                    if (token == null) {
                        token = ""
                    }
                    val parcel = Parcel.obtain()
                    try {
                        parcel.writeInterfaceToken("androidx.health.platform.client.impl.sdkservice.IGetPermissionTokenCallback")
                        parcel.writeString(token)
                        // Transaction code 1 with flag 1, which is IBinder.FLAG_ONEWAY, sends the
                        // call without waiting for an answer, which is why no reply parcel is
                        // passed.
                        callback.remote.transact(1, parcel, null, 1)
                    } finally {
                        // The parcel is recycled even if transact throws.
                        parcel.recycle()
                    }
                } catch (e: RemoteException) {
                    // A failed remote call is only logged and never reaches the caller.
                    Log.e("a", "HealthDataSdkService#getPermissionToken failed: " + e.message)
                }
            }
            else -> {
                val holder = target as CaptureHolder
                // Matches are collected first and removed after the loop, because removing from
                // the HashSet while iterating it would throw ConcurrentModificationException; for
                // example, with entries a, b and c where a and c match this result, only b
                // remains.
                val matched = HashSet<SettingValue>()
                val entries = holder.entries as HashSet<SettingValue>
                // Drops every entry that is satisfied by this capture result.
                for (entry in entries) {
                    if (entry.matches(argument as TotalCaptureResult)) {
                        matched.add(entry)
                    }
                }
                if (!matched.isEmpty()) {
                    entries.removeAll(matched)
                }
            }
        }
    }
}
