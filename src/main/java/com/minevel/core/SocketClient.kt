/*
 * socketId, connecting and the pending emits are read and changed under this instance's lock.
 * connect posts for an id; onOpened then sends the queued emits in order, calls onConnect and
 * starts polling. Each poll reply schedules the next until socketId changes. The listener given to
 * connect only gets onConnect; campaign events go to the one set by setListener, which may be a
 * different object. Every request except the closing DELETE is tagged with this instance so
 * disconnect can cancel it. All of them need RequestManager.getInstance to have run, since
 * current() is null before.
 */
package com.minevel.core

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.minevel.common.error.ErrorReporter
import com.minevel.common.json.deserialization.deserialize
import com.minevel.core.payloads.Attributes
import com.minevel.core.payloads.InitData
import g.b.b.a
import org.json.JSONObject

/**
 * The live session with the server, over HTTP: connect opens a socket, emits are posted to it and
 * the server's events are polled while it is open. Emits made while not connected wait for the
 * next connect; with no server url set they are dropped.
 */
class SocketClient(private val apiKey: String) {

    /**
     * Called from Volley response listeners, which Volley runs on the main thread by default;
     * onReply goes to the listener given to sendInitData.
     */
    interface SocketListener {
        fun onConnect()
        fun onReceive(attributes: Attributes)
        fun onReply(reply: JSONObject)
    }

    /**
     * An emit made before the socket opened, kept with its callback until onOpened.
     */
    private class PendingEmit(val event: String, val data: Any?, val callback: a?)

    private val mainHandler = Handler(Looper.getMainLooper())
    private val pending = ArrayList<PendingEmit>()
    private var listener: SocketListener? = null
    /**
     * Non-null only while connected; every socket request path embeds it.
     */
    private var socketId: String? = null
    /**
     * True only while the opening request is in flight.
     */
    private var connecting = false

    /**
     * A single Runnable instance so removeCallbacks can cancel the scheduled poll.
     */
    private val pollRunnable = Runnable { poll() }

    fun setListener(listener: SocketListener) {
        this.listener = listener
    }

    @Synchronized
    fun connect(listener: SocketListener) {
        // A second connect while opening or open is ignored, and its listener with it.
        if (connecting || socketId != null) return
        val requestManager = RequestManager.current()
        val base = requestManager?.serverUrl
        // Without a server URL nothing is sent and connecting stays false, so a later call can try
        // again.
        if (base == null) {
            Log.w(TAG, "No server url set, not connecting")
            return
        }
        connecting = true
        val request = JsonObjectRequest(Request.Method.POST, "$base/api/v1/$apiKey/socket", JSONObject(),
            Response.Listener { reply -> onOpened(reply.getString("id"), listener) },
            Response.ErrorListener { error ->
                synchronized(this) { connecting = false }
                ErrorReporter.report(TAG, error)
            })
        // The tag lets disconnect cancel this request through cancelAll.
        request.tag = this
        requestManager.addToQueue(request)
    }

    private fun onOpened(id: String, listener: SocketListener) {
        val toSend: List<PendingEmit>
        synchronized(this) {
            // A disconnect while opening cleared connecting, so a late reply is dropped instead of
            // opening a socket.
            if (!connecting) return
            connecting = false
            socketId = id
            // Copied and cleared under the lock, then sent outside it. emit now sees socketId set
            // and posts each one directly, in the order they were made.
            toSend = ArrayList(pending)
            pending.clear()
        }
        toSend.forEach { emit(it.event, it.data, it.callback) }
        listener.onConnect()
        poll()
    }

    @Synchronized
    fun disconnect() {
        // State is cleared before cancelling, so a poll reply already delivered schedules nothing:
        // schedulePoll finds socketId changed.
        val id = socketId
        connecting = false
        socketId = null
        pending.clear()
        mainHandler.removeCallbacks(pollRunnable)
        val requestManager = RequestManager.current() ?: return
        requestManager.cancelAll(this)
        val base = requestManager.serverUrl ?: return
        // The server is told to close only a socket that was open. This request has no tag and is
        // queued after cancelAll, so it is not cancelled with the others.
        if (id == null) return
        requestManager.addToQueue(JsonObjectRequest(Request.Method.DELETE, "$base/api/v1/$apiKey/socket/$id", null,
            Response.Listener { }, Response.ErrorListener { }))
    }

    @Synchronized
    fun emit(event: String, data: Any?, callback: a? = null) {
        val id = socketId
        val requestManager = RequestManager.current()
        val base = requestManager?.serverUrl
        // Without a server there is nothing to wait for.
        if (base == null) return
        if (id == null) {
            pending.add(PendingEmit(event, data, callback))
            return
        }
        // Null data goes as JSON null: emit("x", null) posts {"event":"x","data":null}. The reply
        // object is passed to callback's a; failures go to ErrorReporter.
        val body = JSONObject().put("event", event).put("data", data ?: JSONObject.NULL)
        val request = JsonObjectRequest(Request.Method.POST, "$base/api/v1/$apiKey/socket/$id/emit", body,
            Response.Listener { reply -> callback?.a(reply) },
            Response.ErrorListener { error -> ErrorReporter.report(TAG, error) })
        request.tag = this
        requestManager.addToQueue(request)
    }

    fun sendInitData(data: InitData, listener: SocketListener) {
        // Only a JSONObject first argument reaches onReply; anything else is dropped.
        emit("init", data.toJson(), object : a {
            override fun a(vararg args: Any?) {
                (args.firstOrNull() as? JSONObject)?.let { listener.onReply(it) }
            }
        })
    }

    fun sendConversion(conversion: JSONObject) {
        emit("conversion", conversion)
    }

    // Asks for the events the server holds for this socket, then asks again after a pause.
    private fun poll() {
        val id: String
        val requestManager: RequestManager
        val base: String
        // State is read under the lock; the request is built and queued outside it.
        synchronized(this) {
            id = socketId ?: return
            requestManager = RequestManager.current() ?: return
            base = requestManager.serverUrl ?: return
        }
        val request = JsonObjectRequest(Request.Method.GET, "$base/api/v1/$apiKey/socket/$id", null,
            Response.Listener { reply ->
                val events = reply.optJSONArray("events")
                // A reply without events still schedules the next poll.
                if (events != null) {
                    for (i in 0 until events.length()) {
                        onEvent(events.getJSONObject(i))
                    }
                }
                // The captured id lets schedulePoll end this chain once the socket closes or
                // reopens under another id.
                schedulePoll(id)
            },
            Response.ErrorListener { error ->
                Log.w(TAG, "Poll failed", error)
                // Errors do not end the chain; polling retries after the same interval.
                schedulePoll(id)
            })
        request.tag = this
        requestManager.addToQueue(request)
    }

    @Synchronized
    private fun schedulePoll(id: String) {
        if (socketId != id) return
        // Removing first keeps at most one poll scheduled.
        mainHandler.removeCallbacks(pollRunnable)
        mainHandler.postDelayed(pollRunnable, POLL_INTERVAL)
    }

    /**
     * Only campaign events are handled, and one without a data object is skipped. Data that fails
     * to decode as Attributes is reported, not thrown, so later events in the same reply still
     * run. With no listener set the event is dropped.
     */
    private fun onEvent(event: JSONObject) {
        when (event.optString("event")) {
            "campaign" -> {
                val data = event.optJSONObject("data") ?: return
                try {
                    listener?.onReceive(deserialize(data.toString().reader(), Attributes::class))
                } catch (e: Exception) {
                    ErrorReporter.report(TAG, e)
                }
            }
            else -> Log.d(TAG, "Unhandled event: " + event.optString("event"))
        }
    }

    private companion object {
        const val TAG = "AIDSocket"
        /**
         * Milliseconds from the end of one poll to the start of the next.
         */
        const val POLL_INTERVAL = 1000L
    }
}
