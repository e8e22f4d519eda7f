/*
 * Runs one of many deferred actions, chosen by the integer kind, on two untyped captured values;
 * run casts first and second to the types that kind expects, so a value of the wrong type throws
 * ClassCastException when the action runs. Three secondary constructors fix the kind for the
 * packet-write, future and method-channel-result pairings. The largest branch takes the lines of
 * one RTSP message and either settles a pending client request by its CSeq or answers a server
 * request with a 405 reply. Some branches chain: kind 4 runs another ActionRunnable while holding
 * a guard's lock, and the fallback branch runs a command and then asks a SequencedRunner for the
 * next one.
 */
package app.dispatch

import activity.ComponentHost
import activity.LifecycleCallback
import activity.LifecycleObserverAdapter
import app.channel.MainThreadResult
import app.imagecompress.ImageCompressRequest
import app.styleables.TypefaceHolder
import app.dispatch2.SequencedRunner
import appevents.LoggedEvent
import checks.Checks
import collect.FrozenArrayList
import collect.FrozenCollection
import collect.FrozenList
import collect.FrozenListBuilder
import collect.FrozenMap
import app.audio.AudioWriter
import config.ConfigHolder
import config.ConfigWrapper
import crashguard.CrashGuard
import events.UpdateEvent
import androidx.exifinterface.media.ExifInterface
import flows.UpdateProducer
import app.handlers.HandlerRegistry
import headers.HeaderBuilder
import helpers.PushHelper
import app.inapp.ComponentRegistry
import app.inapp.toInAppConfigMeta
import inapp.widget.NudgeLogMessage
import inapp.widget.ResizeableNudgeBuilder
import inapp.widget.WidgetHolder
import compresslog.CompressLog
import messages.RtspMessage
import rtsp.CampaignResponseHandler
import messaging.ResponseEvent
import parsing.ParseFailure
import pending.PendingResultHolder
import playback.MediaUtil
import playback.PlaybackConsumer
import player.ConnectionState
import player.Flusher
import player.Guard
import prediction.PredictionEngine
import prediction.SuggestedEventHandler
import registry.SubscriberRegistry
import remote.EventForwarder
import remote.RemoteEventService
import remote.RemoteEventType
import rtsp.KeepAliveMonitor
import rtsp.PacketWriter
import rtsp.RtspClient
import rtsp.RtspHeaders
import rtsp.RtspRange
import rtsp.RtspRequest
import rtsp.RtspTrackTiming
import rtsp.RtspUtil
import rtsp.SessionDescription
import rtsp.UnsupportedTransportException
import schedule.ScheduleHolder
import session.RtspFailure
import snapshot.ConfigSnapshot
import state.PendingState
import state.SnapshotTarget
import state.StateSnapshot
import ui.style.WidgetBuilderMeta
import updates.UpdateDispatcher

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import com.capillarytech.caringpharma.R

import androidx.fragment.app.L_2

import com.bumptech.glide.c_2
import com.google.common.util.concurrent.D_2
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.perf.config.DeviceCacheManager
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.`RemoteConfigKt$configUpdates$1$registration$1`
import com.huawei.hms.flutter.push.backgroundmessaging.BackgroundMessagingService
import com.newrelic.agent.android.NewRelic
import com.newrelic.agent.android.analytics.AnalyticsControllerImpl
import com.newrelic.agent.android.sessionReplay.capture.Debouncer

import io.flutter.plugin.common.MethodChannel

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Serializable
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.CountDownLatch

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on the two captured values [first] and [second].
 */
class ActionRunnable(
        val kind: Int,
        val first: Any?,
        val second: Any?) : Runnable {

    /**
     * Builds kind 11, the branch that writes data to the packet writer's output stream; the list
     * argument is not stored.
     */
    constructor(packetWriter: PacketWriter, data: ByteArray, message: FrozenArrayList<*>) : this(11, packetWriter, data)

    /**
     * Builds kind 16, which hands the input future to the first value; the index argument is not
     * stored.
     */
    constructor(future: D_2, index: Int, input: ListenableFuture<*>) : this(16, future, input)

    /**
     * Builds kind 9, which passes the value to the result's success callback, or does nothing if
     * the result is null.
     */
    constructor(result: MethodChannel.Result?, value: Serializable?) : this(9, result, value)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any kind outside 0 to 28 falls through to the else branch, which treats first as a
        // Runnable and second as a SequencedRunner.
        when (kind) {
            0 -> {
                val holder = first as CampaignRepositoryHolder
                // The pending flag is cleared before handleUri runs, so it already reads false
                // inside that call and stays false if the call throws.
                holder.pending = false
                holder.handleUri(second as Uri)
            }
            1 -> {
                // When the holder has no result yet, the value is dropped without an error.
                val result = (first as PendingResultHolder).result
                result?.success(second)
            }
            2 -> {
                val applicationId = this.first as String
                val event = this.second as LoggedEvent
                // Two crash guards nest here: each is checked before its code runs, and any
                // Throwable goes to that guard's handle instead of escaping run. If
                // RemoteEventService is flagged as crashing, nothing is sent and nothing is
                // thrown.
                if (!CrashGuard.isCrashing(EventForwarder::class.java)) {
                    try {
                        // The single event is wrapped in a one-element list because sendEvents
                        // takes a batch.
                        val events = listOf(event)
                        if (!CrashGuard.isCrashing(RemoteEventService::class.java)) {
                            try {
                                RemoteEventService.instance.sendEvents(RemoteEventType.CUSTOM_APP_EVENTS, applicationId, events)
                            } catch (e: Throwable) {
                                CrashGuard.handle(RemoteEventService::class.java, e)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handle(EventForwarder::class.java, e)
                    }
                }
            }
            3 -> {
                val set = HashSet<Any?>()
                val snapshot = first as ConfigSnapshot?
                if (snapshot != null) {
                    set.addAll(snapshot.values)
                }
                (second as ConfigHolder).wrapper as ConfigWrapper
            }
            4 -> {
                val holder = first as ScheduleHolder
                (holder.flusher as Flusher).drain()
                val guard = holder.guard as Guard
                val runnable = second as ActionRunnable
                // enter and the wrapped run happen under guard.lock, so the wrapped action never
                // overlaps other code that holds the same lock.
                synchronized(guard.lock) {
                    guard.enter()
                    runnable.run()
                }
            }
            5 -> {
                val connection = first as ConnectionState
                val pending = connection.pending
                val transport = connection.transport
                // The result of opening the connection with the response event, the connection's
                // transport and offset 0 is published through the pending holder.
                pending.set(connection.open(second as ResponseEvent, transport, 0))
            }
            6 -> {
                val queriedEvent = first as String
                val buttonText = second as String
                val eventSet = PredictionEngine.eventSet
                // The prediction is processed with an empty float array.
                SuggestedEventHandler.processPrediction(queriedEvent, buttonText, FloatArray(0))
            }
            7 -> {
                val mainThreadResult = first as MainThreadResult
                // Replies on the delegate with the captured value, exactly as given.
                mainThreadResult.delegate.success(second)
            }
            8 -> {
                val context = second as Context
                val request = first as ImageCompressRequest
                // The channel call holds positional arguments: bytes, min width, min height,
                // quality, rotation, auto-correction flag, format, keep-exif flag and sample size.
                // These casts sit outside any try, so a short list or a wrong type throws out of
                // run and no reply is sent.
                val arguments = request.call.arguments as List<Any>
                val bytes = arguments[0] as ByteArray
                var minWidth = arguments[1] as Int
                val minHeight = arguments[2] as Int
                val quality = arguments[3] as Int
                val rotate = arguments[4] as Int
                val autoCorrectionAngle = arguments[5] as Boolean
                val format = arguments[6] as Int
                val keepExif = arguments[7] as Boolean
                val inSampleSize = arguments[8] as Int
                // The EXIF rotation is read only when auto-correction is on, and any parse
                // exception counts as 0 degrees.
                val exifRotation = if (autoCorrectionAngle) {
                    try {
                        ExifInterface(ByteArrayInputStream(bytes)).rotationDegrees
                    } catch (e: Exception) {
                        0
                    }
                } else {
                    0
                }
                // a rotated image swaps the target width and height
                val height: Int
                // For example, min width 1080 and min height 1920 with EXIF rotation 90 become
                // width 1920 and height 1080; rotations of 0 and 180 keep the order.
                if (exifRotation != 90 && exifRotation != 270) {
                    height = minHeight
                } else {
                    height = minWidth
                    minWidth = minHeight
                }
                // The encoder is looked up by format; an unknown format gets a null reply rather
                // than an exception.
                val handler = HandlerRegistry.handlers.get(format) as AudioWriter?
                if (handler == null) {
                    c_2.n("No support format.")
                    request.reply(null)
                } else {
                    // The requested and EXIF rotations are added without wrapping: 270 plus 90
                    // gives 360, and 270 plus 270 gives 540.
                    val totalRotation = rotate + exifRotation
                    val stream = ByteArrayOutputStream()
                    try {
                        // A reply with bytes happens only after encode returns; any Exception gets
                        // a null reply, with a stack trace only when CompressLog.showLog is set.
                        // The finally block closes the stream either way.
                        handler.encode(context, bytes, stream, minWidth, height, quality, totalRotation, keepExif, inSampleSize)
                        request.reply(stream.toByteArray())
                    } catch (e: Exception) {
                        if (CompressLog.showLog) {
                            e.printStackTrace()
                        }
                        request.reply(null)
                    } finally {
                        stream.close()
                    }
                }
            }
            9 -> (first as MethodChannel.Result?)?.success(second as Serializable?)
            10 -> {
                // Handles an RTSP response, or answers a request from the server with 405
                val handler = this.first as CampaignResponseHandler
                val lines = this.second as FrozenList<String>
                val client = handler.client as RtspClient
                val requestLinePattern = RtspUtil.REQUEST_LINE_PATTERN
                val firstLine: CharSequence = lines[0]
                val statusLinePattern = RtspUtil.STATUS_LINE_PATTERN
                // A first line that matches the status-line pattern is taken as a response; any
                // other first line must match the request-line pattern, or checkArgument throws.
                val matches = statusLinePattern.matcher(firstLine).matches()
                val sender = client.messageSender
                if (matches) {
                    val matcher = statusLinePattern.matcher(lines[0])
                    Checks.checkArgument(matcher.matches())
                    // Group 1 of the status pattern is the numeric status code.
                    val status = matcher.group(1)!!.toInt()
                    // A message is a start line, header lines, one empty line and then the body.
                    // indexOf gives -1 when there is no empty line, so the check above 0 rejects
                    // messages without one; the body lines are joined with CRLF.
                    val emptyLineIndex = lines.indexOf("")
                    Checks.checkArgument(emptyLineIndex > 0)
                    val headerLines = lines.subList(1, emptyLineIndex)
                    val builder = HeaderBuilder(17)
                    builder.addAll(headerLines)
                    val headers = RtspHeaders(builder)
                    val body = PushHelper(RtspUtil.CRLF, 1).join(lines.subList(emptyLineIndex + 1, lines.size))
                    // CSeq links the response to the client's pending request; a CSeq with no
                    // pending entry means the response is ignored.
                    val cSeq = headers.get("CSeq")!!.toInt()
                    val pendingRequests = client.pendingRequests
                    val request = pendingRequests.get(cSeq) as RtspRequest?
                    if (request != null) {
                        // The entry is removed before handling, so a second response with the same
                        // CSeq finds nothing and is ignored.
                        pendingRequests.remove(cSeq)
                        val sessionInfoListener = client.sessionInfoListener
                        val method = request.method
                        val error: Exception = try {
                            // Statuses other than 200 split four ways: 301 and 302 redirect, 401
                            // may retry with credentials, 461 reports a transport error, and any
                            // other status dispatches an error whose text is the method string
                            // plus the status.
                            if (status != 200) {
                                if (status != 401) {
                                    if (status != 461) {
                                        if (status != 301 && status != 302) {
                                            RtspClient.dispatchError(client, RtspFailure(RtspUtil.toMethodString(method) + " " + status))
                                            return
                                        }
                                        // A redirect resets the client state to 0 unless the state
                                        // is -1, which is kept.
                                        if (client.state != -1) {
                                            client.state = 0
                                        }
                                        val location = headers.get("Location")
                                        if (location == null) {
                                            sessionInfoListener.onRequestFailed("Redirection without new location.", null)
                                            return
                                        }
                                        // The client follows the Location header by replacing its
                                        // URI, taking user info from the new URI when present, and
                                        // sending method 2 with Accept application/sdp to that
                                        // URI.
                                        val redirectUri = Uri.parse(location)
                                        client.uri = redirectUri
                                        val userInfo = RtspUtil.parseUserInfo(redirectUri)
                                        if (userInfo != null) {
                                            client.userInfo = userInfo
                                        }
                                        val uri = client.uri
                                        val sessionId = client.sessionId
                                        sender.send(sender.createRequest(2, sessionId,
                                                FrozenMap.create(1, arrayOf<Any?>("Accept", "application/sdp"), null),
                                                uri))
                                        return
                                    }
                                    val message = RtspUtil.toMethodString(method) + " " + status
                                    // For 461, the failed request's own Transport header is read.
                                    // The special exception is raised only when the request used
                                    // method 10 and its transport does not mention TCP; in every
                                    // other case an RtspFailure is raised.
                                    val transport = request.headers.get("Transport")!!
                                    RtspClient.dispatchError(client,
                                            if (method == 10 && !transport.contains("TCP")) UnsupportedTransportException(message) else RtspFailure(message))
                                    return
                                }
                                // A 401 is retried only once, and only when credentials exist:
                                // receivedAuthRequest is set after the retry, so a second 401
                                // reaches the error dispatch below.
                                if (client.userInfo != null && !client.receivedAuthRequest) {
                                    val authHeaders = headers.multimap.get(RtspHeaders.standardize("WWW-Authenticate"))
                                    if (authHeaders.isEmpty()) {
                                        throw ParseFailure.create("Missing WWW-Authenticate header in a 401 response.", null)
                                    }
                                    // The WWW-Authenticate headers are parsed in order, and the
                                    // loop stops at the first one with scheme 2. Without such a
                                    // header, the last one parsed stays in authInfo.
                                    for (i in 0 until authHeaders.size) {
                                        val authInfo = RtspUtil.parseWwwAuthenticateHeader(authHeaders[i] as String)
                                        client.authInfo = authInfo
                                        if (authInfo.scheme == 2) {
                                            break
                                        }
                                    }
                                    sender.retryLast()
                                    client.receivedAuthRequest = true
                                    return
                                }
                                RtspClient.dispatchError(client, RtspFailure(RtspUtil.toMethodString(method) + " " + status))
                                return
                            }
                            // On 200, the action depends on the method of the original request;
                            // the methods listed first need no further action.
                            when (method) {
                                1, 3, 7, 8, 9, 11, 12 -> return
                                2 -> {
                                    // The body is parsed as a session description and handed to
                                    // onDescribeResponse; a parse failure is caught below and
                                    // dispatched as an error.
                                    handler.onDescribeResponse(ResponseEvent(15, headers, SessionDescription.parse(body)))
                                    return
                                }
                                4 -> {
                                    val publicMethods = FrozenList.copyOf(RtspUtil.parsePublicHeader(headers.get("Public")))
                                    // When a keep-alive monitor already exists, a method-4 reply
                                    // needs no follow-up.
                                    if (client.keepAliveMonitor != null) {
                                        return
                                    }
                                    // An empty Public list is taken as allowing everything; only a
                                    // non-empty list without method 2 fails the session.
                                    if (!publicMethods.isEmpty() && !publicMethods.contains(2)) {
                                        sessionInfoListener.onRequestFailed("DESCRIBE not supported.", null)
                                        return
                                    }
                                    val uri = client.uri
                                    val sessionId = client.sessionId
                                    sender.send(sender.createRequest(2, sessionId,
                                            FrozenMap.create(1, arrayOf<Any?>("Accept", "application/sdp"), null),
                                            uri))
                                    return
                                }
                                5 -> {
                                    handler.onPauseResponse()
                                    return
                                }
                                6 -> {
                                    val range = headers.get("Range")
                                    // A missing Range header uses RtspRange.DEFAULT, and a missing
                                    // or unparseable RTP-Info header gives an empty timing list
                                    // rather than an error.
                                    val timing = if (range == null) RtspRange.DEFAULT else RtspRange.parse(range)
                                    val trackTimings = try {
                                        val rtpInfo = headers.get("RTP-Info")
                                        if (rtpInfo == null) {
                                            val emptyIterator = FrozenList.EMPTY_ITERATOR
                                            FrozenArrayList.EMPTY
                                        } else {
                                            RtspTrackTiming.parse(client.uri, rtpInfo)
                                        }
                                    } catch (e: ParseFailure) {
                                        val emptyIterator = FrozenList.EMPTY_ITERATOR
                                        FrozenArrayList.EMPTY
                                    }
                                    val timings = FrozenList.copyOf(trackTimings)
                                    val state = client.state
                                    // Playback may start only from state 1 or 2; any other state
                                    // throws IllegalStateException, which the catches below do not
                                    // handle.
                                    Checks.checkState(state == 1 || state == 2)
                                    client.state = 2
                                    if (client.keepAliveMonitor == null) {
                                        // The keep-alive interval is half the session timeout, so
                                        // 60000 ms gives a post every 30000 ms. The started flag
                                        // stops a second post of the same monitor.
                                        val intervalMs = client.sessionTimeoutMs / 2L
                                        val monitor = KeepAliveMonitor(client, intervalMs)
                                        client.keepAliveMonitor = monitor
                                        if (!monitor.started) {
                                            monitor.started = true
                                            monitor.handler.postDelayed(monitor, intervalMs)
                                        }
                                    }
                                    // The pending seek position is reset before the
                                    // playback-started callback runs.
                                    client.pendingSeekPositionUs = -9223372036854775807L
                                    // The range start time is turned from milliseconds to
                                    // microseconds by MediaUtil.msToUs and reported with the
                                    // parsed track timings.
                                    client.playbackEventListener.onPlaybackStarted(MediaUtil.msToUs(timing.startTimeMs), timings)
                                    return
                                }
                                10 -> {
                                    val session = headers.get("Session")
                                    val transport = headers.get("Transport")
                                    // A method-10 reply needs both Session and Transport headers.
                                    // Its session id and timeout are stored, the state moves to 1,
                                    // and continueSetup goes on with the next setup step.
                                    if (session == null || transport == null) {
                                        throw ParseFailure.create("Missing mandatory session or transport header", null)
                                    }
                                    val sessionHeader = RtspUtil.parseSessionHeader(session)
                                    Checks.checkState(client.state != -1)
                                    client.state = 1
                                    client.sessionId = sessionHeader.sessionId as String
                                    client.sessionTimeoutMs = sessionHeader.timeoutMs
                                    client.continueSetup()
                                    return
                                }
                                else -> throw IllegalStateException()
                            }
                        } catch (e: ParseFailure) {
                            // A ParseFailure or IllegalArgumentException from any branch becomes
                            // the error value passed to the dispatch below; branches that return
                            // normally never reach it.
                            e
                        } catch (e: IllegalArgumentException) {
                            e
                        }
                        RtspClient.dispatchError(client, RtspFailure(error))
                    }
                } else {
                    val requestLine: CharSequence = lines[0]
                    val matcher = requestLinePattern.matcher(requestLine)
                    Checks.checkArgument(matcher.matches())
                    // The method and URI of a server request are parsed, and a malformed line
                    // throws here, but the reply below is 405 whatever the method.
                    RtspUtil.parseMethodString(matcher.group(1)!!)
                    Uri.parse(matcher.group(2)!!)
                    val emptyLineIndex = lines.indexOf("")
                    Checks.checkArgument(emptyLineIndex > 0)
                    val headerLines = lines.subList(1, emptyLineIndex)
                    val builder = HeaderBuilder(17)
                    builder.addAll(headerLines)
                    val headers = RtspHeaders(builder)
                    PushHelper(RtspUtil.CRLF, 1).join(lines.subList(emptyLineIndex + 1, lines.size))
                    var cSeq = headers.get("CSeq")!!.toInt()
                    val owner = sender.secondary as RtspClient
                    // The reply headers carry the owner's user agent, its session id and the
                    // request's own CSeq, which the check below requires.
                    val responseHeaderBuilder = HeaderBuilder(owner.userAgent, owner.sessionId, cSeq)
                    val response = RtspMessage(405, RtspHeaders(responseHeaderBuilder), "")
                    val responseHeaders = response.primary as RtspHeaders
                    Checks.checkArgument(responseHeaders.get("CSeq") != null)
                    val output = FrozenListBuilder(4)
                    val code = response.number
                    // A code without a listed reason phrase throws IllegalArgumentException; on
                    // this path the code is always 405.
                    val reason = when (code) {
                        200 -> "OK"
                        461 -> "Unsupported Transport"
                        500 -> "Internal Server Error"
                        505 -> "RTSP Version Not Supported"
                        301 -> "Move Permanently"
                        302 -> "Move Temporarily"
                        400 -> "Bad Request"
                        401 -> "Unauthorized"
                        404 -> "Not Found"
                        405 -> "Method Not Allowed"
                        454 -> "Session Not Found"
                        455 -> "Method Not Valid In This State"
                        456 -> "Header Field Not Valid"
                        457 -> "Invalid Range"
                        else -> throw IllegalArgumentException()
                    }
                    val deviceInfo = MediaUtil.deviceInfo
                    val locale = Locale.US
                    // Sample output: the line "RTSP/1.0 405 Method Not Allowed", one "Name: value"
                    // line for each header value, an empty line, and then the empty body.
                    output.add("RTSP/1.0 " + code + " " + reason)
                    val multimap = responseHeaders.multimap
                    val iterator = multimap.map.keys.frozenIterator()
                    while (iterator.hasNext()) {
                        val name = iterator.next() as String
                        val values = multimap.get(name)
                        for (i in 0 until values.size) {
                            // Locale.US keeps the formatted header lines the same under any device
                            // locale.
                            output.add(String.format(Locale.US, "%s: %s", name, values[i]))
                        }
                    }
                    output.add("")
                    output.add(response.secondary as String)
                    val message = output.build()
                    // The finished line list goes out on the owner's message channel rather than
                    // through the sender.
                    owner.messageChannel.send(message)
                    val lastNumber = sender.number
                    // The sender's counter becomes the larger of its value and the server's CSeq
                    // plus 1: server CSeq 7 with counter 3 gives 8, and counter 10 stays 10.
                    cSeq++
                    sender.number = Math.max(lastNumber, cSeq)
                }
            }
            11 -> {
                val packetWriter = this.first as PacketWriter
                val data = this.second as ByteArray
                try {
                    // A failed write is not rethrown; while the channel is open, the message
                    // listener is told of it.
                    packetWriter.outputStream.write(data)
                } catch (e: Exception) {
                    if (!packetWriter.channel.closed) {
                        val listener = packetWriter.channel.messageListener
                        listener?.onSendingFailed(data, e)
                    }
                }
            }
            12 -> {
                val view = first as View
                // A view that is already GONE is left as it is, so the fade never restarts on a
                // hidden view.
                if (view.visibility != View.GONE) {
                    val meta = (second as ResizeableNudgeBuilder).builderMeta as WidgetBuilderMeta
                    val animation = AnimationUtils.loadAnimation(meta.context, R.anim.fade_out_abc)
                    // The fade lasts 300 ms and fillAfter is off; visibility is set to GONE at
                    // once, with the animation attached.
                    animation.duration = 300L
                    animation.fillAfter = false
                    view.animation = animation
                    view.visibility = View.GONE
                }
            }

            13 -> {
                val widgetHolder = first as WidgetHolder
                val meta = widgetHolder.meta as WidgetBuilderMeta
                val container = second as RelativeLayout
                val sdkInstance = meta.sdkInstance

                try {
                    // Each step is logged through the SDK instance's logger; any Throwable from
                    // these steps is logged with code 8 and not rethrown.
                    sdkInstance.logger.log(1, message = NudgeLogMessage(widgetHolder, 5))
                    val registryHolder = ComponentRegistry
                    val campaign = meta.payload
                    val request = ComponentRegistry.getController(sdkInstance).viewHandler
                    val configMeta = campaign.toInAppConfigMeta(sdkInstance)
                    sdkInstance.logger.log(message = NudgeLogMessage(widgetHolder, 7))
                    // The view is removed before the reason is tracked, so when removeView throws,
                    // the tracking call is skipped.
                    request.removeView(meta.context, container, configMeta)
                    ComponentRegistry.getTaskHandler(sdkInstance).trackPayloadReason(campaign, "IMP_VDO_LOAD_FLR")
                } catch (e: Throwable) {
                    meta.sdkInstance.logger.log(1, e, message = NudgeLogMessage(widgetHolder, 8))
                }
            }

            14 -> {
                val state = first as PendingState
                val next = second as StateSnapshot
                // Order matters here: onApply runs before the new snapshot is stored, and
                // onApplied runs after, so the second callback already sees the new snapshot.
                next.onApply.run()
                state.snapshot = next
                state.onApplied.run()
            }

            15 -> {
                val registry = first as SubscriberRegistry
                val subscriber = second as PendingState
                synchronized(registry) {
                    // copy the current subscribers to notify them afterwards
                    val notify = HashSet(registry.subscribers as HashSet<PendingState>)

                    // move the subscriber from pending to subscribed
                    (registry.pending as HashSet<PendingState>).remove(subscriber)
                    (registry.subscribers as HashSet<PendingState>).add(subscriber)

                    // If the snapshot for this is not ready, remove snapshot from map.
                    val snapshot = subscriber.snapshot
                    val holder = snapshot?.holder
                    // The holder's value must be a SnapshotTarget, or the cast throws while the
                    // registry lock is held.
                    if (snapshot == null || holder == null || !(holder.value as SnapshotTarget).isReady()) {
                        if (subscriber.snapshot?.key() != null) {
                            (registry.snapshots as HashMap<Any?, Any?>).remove(subscriber.snapshot?.key())
                        }
                    }

                    // Always notify the recently subscribed
                    registry.refresh(subscriber)
                    // notify previous subscribers

                    for (it in notify) {
                        // Each refresh runs inside the synchronized block, so all refreshes finish
                        // before any other thread that locks the registry can go on.
                        registry.refresh(it)
                    }
                }
            }

            16 -> {
                // The future is the input passed through the three-argument constructor.
                val future = second as ListenableFuture<*>
                (first as D_2).l(future)
            }

            17 -> {
                (first as D_2).i(second as FrozenCollection<*>)
            }

            18 -> {
                UserMetadata.b(first as UserMetadata, second as List<*>)
            }

            19 -> {
                DeviceCacheManager.a(first as DeviceCacheManager, second as Context)
            }

            20 -> {
                AppStartTrace.a(first as AppStartTrace, second as TraceMetric.Builder)
            }

            21 -> {
                `RemoteConfigKt$configUpdates$1$registration$1`.a(first as UpdateProducer, second as ConfigUpdate)
            }

            22 -> {
                val latch = second as CountDownLatch
                BackgroundMessagingService.a(first as Intent, latch)
            }

            23 -> {
                NewRelic.a(first as AnalyticsControllerImpl, second as String)
            }

            24 -> {
                Debouncer.a(first as Debouncer, second as Runnable)
            }

            25 -> {
                (first as PlaybackConsumer<Any?>).accept(second)
            }

            26 -> {
                (first as UpdateDispatcher).dispatch(second as UpdateEvent)
            }

            27 -> {
                val host: ComponentHost = first as L_2
                val callback = second as LifecycleCallback
                // The callback and host are wrapped in a LifecycleObserverAdapter, which is then
                // registered on the host's lifecycle.
                host.getLifecycle().a(LifecycleObserverAdapter(0, callback, host))
            }

            28 -> {
                (first as TypefaceHolder).setTypeface(second as Typeface)
            }

            else -> {
                val command = first as Runnable
                val runner = second as SequencedRunner
                try {
                    // scheduleNext runs in finally, so the next command is scheduled even when
                    // this one throws; the exception still propagates from run afterwards.
                    command.run()
                } finally {
                    runner.scheduleNext()
                }
            }
        }
    }

}
