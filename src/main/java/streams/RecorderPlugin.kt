/*
 * Connects a Flutter method channel to at most one AudioRecorder at a time and passes the
 * recorder's states, errors and bytes back on two event channels. A start call reads JSON
 * arguments, builds the recorder, runs it on a new thread and blocks until a latch opens, then
 * answers from the shared failure field. The listener posts every state, chunk of audio and error
 * to the main looper. Stop and cancel clear the recorder field at once and answer only from the
 * session's completion callback, with the output path or with null.
 */
package streams

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.audio.model.AudioConfig
import app.audio.model.AudioEncoder
import app.audio.model.RecorderCommand
import app.audio.model.RecordingListener
import app.dispatch2.DispatchTask
import app.format.WaveFormat
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import media.recorder.AudioRecorder
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CountDownLatch

/**
 * The audio recorder's Flutter plugin: start, pause, resume, stop, cancel and dispose on its method
 * channel, the recorder's state codes on one event stream and, for raw output (pcm16bits), the audio
 * bytes on the other. A recording runs on its own thread (DispatchTask kind 1) until stopped.
 */
class RecorderPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Set when the engine attaches and cleared when it detaches; it is passed into each
     * AudioConfig.
     */
    private var context: Context? = null
    private var channel: MethodChannel? = null
    private var stateChannel: EventChannel? = null
    private var recordChannel: EventChannel? = null
    private val stateHandler = RecorderStateStreamHandler()
    private val dataHandler = AudioDataStreamHandler()
    /**
     * Event sinks and method results are reached through this handler from the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The current session, or null when there is none; stop, cancel and dispose clear it, and so
     * does a failed start.
     */
    private var recorder: AudioRecorder? = null
    /**
     * Output path of the current session, handed back by stop and deleted by cancel.
     */
    private var path: String? = null
    /**
     * Volatile because the recording thread writes it in onError and the calling thread reads it
     * after the latch.
     */
    @Volatile
    private var failure: Exception? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, METHOD_CHANNEL).also { it.setMethodCallHandler(this) }
        stateChannel = EventChannel(binding.binaryMessenger, STATE_CHANNEL).also { it.setStreamHandler(stateHandler) }
        recordChannel = EventChannel(binding.binaryMessenger, RECORD_CHANNEL).also { it.setStreamHandler(dataHandler) }
    }

    /**
     * An active recorder is disposed before the channels drop their handlers.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        recorder?.dispose()
        channel?.setMethodCallHandler(null)
        stateChannel?.setStreamHandler(null)
        recordChannel?.setStreamHandler(null)
        context = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "start" -> {
                // Only an active recorder blocks a new start; a recorder that is set but no longer
                // active is replaced.
                if (recorder?.isActive == true) {
                    result.error("record", "A recording is already running.", null)
                    return
                }
                // The arguments are parsed from their string form; a missing "path" makes
                // getString throw JSONException.
                val args = JSONObject(call.arguments.toString())
                // For example {"encoder":"pcm16bits"} selects the entry whose value is
                // "pcm16bits"; without the key, "wav" is looked up.
                val encoder = AudioEncoder.values().firstOrNull { it.value == args.optString("encoder", "wav") }
                if (encoder == null) {
                    result.error("record", "Unknown encoder: " + args.optString("encoder"), null)
                    return
                }
                val outputPath = args.getString("path")
                // Defaults are 128000 bit rate, 44100 Hz and 2 channels; WaveFormat gets true only
                // for Pcm16bits.
                val config = AudioConfig(
                    context, encoder, args.optInt("bitRate", 128000), args.optInt("sampleRate", 44100),
                    args.optInt("numChannels", 2), WaveFormat(outputPath, encoder == AudioEncoder.Pcm16bits),
                )
                val started = AudioRecorder(config, listener())
                val latch = CountDownLatch(1)
                // Reset before the thread starts so that an error from an earlier session is not
                // reported for this one.
                failure = null
                recorder = started
                path = outputPath
                Thread(DispatchTask(1, started, latch), "AudioRecorder").start()
                // Replies once the capture records and the encoder has started, or setup failed.
                latch.await()
                // Read only after the latch, once the recording thread has had its chance to store
                // an error through onError.
                val error = failure
                if (error != null) {
                    // A failed start leaves no session behind, so pause, stop and isRecording all
                    // see none.
                    recorder = null
                    result.error("record", error.message, null)
                } else {
                    result.success(null)
                }
            }
            "pause" -> {
                // With no session, pause and resume still answer success.
                recorder?.pause()
                result.success(null)
            }
            "resume" -> {
                recorder?.resume()
                result.success(null)
            }
            "stop", "cancel" -> {
                // With no session, stop and cancel answer null at once.
                val session = recorder ?: return result.success(null)
                val output = path
                val cancel = call.method == "cancel"
                // Cleared at once, so a new start is accepted while this session is still
                // finishing.
                recorder = null
                // Answered once the recording thread has written the whole file (or, cancelled, removed it).
                session.setCompletionCallback {
                    if (cancel) File(output).delete()
                    // The reply is posted because a method channel result is answered on the main
                    // thread.
                    mainHandler.post { result.success(if (cancel) null else output) }
                }
                if (cancel) session.cancel() else session.stop()
            }
            "dispose" -> {
                // Dispose does not wait for the session to finish and answers at once.
                recorder?.dispose()
                recorder = null
                result.success(null)
            }
            "isRecording" -> result.success(recorder?.isRecording == true)
            "isPaused" -> result.success(recorder?.isPaused == true)
            else -> result.notImplemented()
        }
    }

    /** States, audio bytes and errors go to the streams on the main looper. */
    private fun listener(): RecordingListener = object : RecordingListener {
        // Every RecorderCommand goes to the state stream as DispatchTask kind 3.
        override fun getStateHandler(): RecordingListener.StateHandler = RecordingListener.StateHandler { state: RecorderCommand ->
            mainHandler.post(DispatchTask(3, this@RecorderPlugin.stateHandler, state))
        }

        override fun onData(data: ByteArray) {
            // Audio chunks go to the record stream as kind 2.
            mainHandler.post(DispatchTask(2, dataHandler, data))
        }

        override fun onError(e: Exception) {
            // Stored for the start reply to read after the latch, and also sent on the state
            // stream as kind 4.
            failure = e
            mainHandler.post(DispatchTask(4, this@RecorderPlugin.stateHandler, e))
        }
    }

    /**
     * A Flutter channel reaches its Dart counterpart only when both use the same name.
     */
    companion object {
        const val METHOD_CHANNEL = "recorder/messages"
        const val STATE_CHANNEL = "recorder/events/state"
        const val RECORD_CHANNEL = "recorder/events/record"
    }
}
