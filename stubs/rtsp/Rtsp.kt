// Stand-in for the media library's RTSP client internals: the client, its message sender and listeners, headers, ranges and parsers.
package rtsp

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import collect.FrozenList
import collect.FrozenMap
import headers.HeaderBuilder
import messaging.ResponseEvent
import java.io.OutputStream
import java.util.regex.Pattern

class RtspHeaders(builder: HeaderBuilder) {
    val multimap = HeaderMultimap(builder.lines)

    fun get(name: String): String? = multimap.get(standardize(name)).lastOrNull()

    companion object {
        // Lowercases every name, unlike media3, which gives known headers their standard casing,
        // such as CSeq.
        @JvmStatic
        fun standardize(name: String): String = name.lowercase()
    }
}

class HeaderMultimap(lines: List<String>) {
    private val values = LinkedHashMap<Any?, MutableList<String>>()

    init {
        for (line in lines) {
            val colon = line.indexOf(':')
            if (colon > 0) {
                values.getOrPut(line.substring(0, colon).trim().lowercase()) { ArrayList() }.add(line.substring(colon + 1).trim())
            }
        }
    }

    val map: FrozenMap get() = FrozenMap(values.mapValues { it.value as Any? })

    fun get(name: Any?): FrozenList<String> = FrozenList(values[name] ?: emptyList())
}

class RtspRequest(val method: Int, val headers: RtspHeaders)

class RtspRange(val startTimeMs: Long) {
    companion object {
        @JvmField
        val DEFAULT = RtspRange(0L)

        /**
         * Gives DEFAULT for any text; media3 parses the npt range and throws on a malformed one.
         */
        @JvmStatic
        fun parse(range: String): RtspRange = DEFAULT
    }
}

class RtspTrackTiming {
    companion object {
        @JvmStatic
        fun parse(uri: Uri, rtpInfo: String): FrozenList<RtspTrackTiming> = FrozenList(emptyList())
    }
}

class SessionDescription {
    companion object {
        @JvmStatic
        fun parse(body: String): SessionDescription = SessionDescription()
    }
}

class UnsupportedTransportException(message: String) : Exception(message)

class AuthInfo(val scheme: Int)

class SessionHeader(val sessionId: Any?, val timeoutMs: Long)

object RtspUtil {
    @JvmField
    val REQUEST_LINE_PATTERN: Pattern = Pattern.compile("([A-Z_]+) (.*) RTSP/1\\.0")

    @JvmField
    val STATUS_LINE_PATTERN: Pattern = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)")

    const val CRLF = "\r\n"

    @JvmStatic
    fun toMethodString(method: Int): String = method.toString()

    /**
     * Gives 0 for any name; media3 maps each RTSP method name to its constant and throws on
     * unknown ones.
     */
    @JvmStatic
    fun parseMethodString(method: String): Int = 0

    @JvmStatic
    fun parseUserInfo(uri: Uri): Any? = uri.userInfo

    @JvmStatic
    fun parsePublicHeader(header: String?): List<Int> = emptyList()

    @JvmStatic
    fun parseWwwAuthenticateHeader(header: String): AuthInfo = AuthInfo(0)

    /**
     * Keeps the whole header as the id; media3 splits off its timeout parameter.
     */
    @JvmStatic
    fun parseSessionHeader(header: String): SessionHeader = SessionHeader(header, 60000L)
}

interface SessionInfoListener {
    fun onRequestFailed(message: String, cause: Throwable?)
}

interface PlaybackEventListener {
    fun onPlaybackStarted(startPositionUs: Long, trackTimings: FrozenList<*>)
}

class MessageChannel {
    var closed = false
    var messageListener: CampaignResponseHandler? = null
    fun send(message: FrozenList<String>) {}
}

class MessageSender(val secondary: Any?) {
    var number = 0
    fun createRequest(method: Int, sessionId: String?, headers: FrozenMap, uri: Uri): RtspRequest =
            RtspRequest(method, RtspHeaders(HeaderBuilder(0)))
    fun send(request: RtspRequest) {}
    fun retryLast() {}
}

class RtspClient(
        val sessionInfoListener: SessionInfoListener,
        val playbackEventListener: PlaybackEventListener,
        var uri: Uri,
        val userAgent: String?) {
    val messageSender = MessageSender(this)
    val messageChannel = MessageChannel()
    val pendingRequests = SparseArray<RtspRequest>()
    var state = -1
    var userInfo: Any? = null
    var sessionId: String? = null
    var keepAliveMonitor: KeepAliveMonitor? = null
    var sessionTimeoutMs = 60000L
    var receivedAuthRequest = false
    var authInfo: AuthInfo? = null
    var pendingSeekPositionUs = 0L

    fun continueSetup() {}

    companion object {
        @JvmStatic
        fun dispatchError(client: RtspClient, error: Throwable) {
            client.sessionInfoListener.onRequestFailed(error.message ?: "", error)
        }
    }
}

class KeepAliveMonitor(val client: RtspClient, val intervalMs: Long) : Runnable {
    var started = false
    val handler = Handler(Looper.getMainLooper())
    override fun run() {}
}

class PacketWriter(val outputStream: OutputStream, val channel: MessageChannel)

/** The client's message listener: responses are handed to it with the client they belong to. */
abstract class CampaignResponseHandler(val client: RtspClient) {
    abstract fun onDescribeResponse(event: ResponseEvent)
    abstract fun onPauseResponse()
    abstract fun onSendingFailed(data: ByteArray, e: Exception)
}
