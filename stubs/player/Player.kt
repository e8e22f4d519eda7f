// Stand-in for the media player's internals: a connection's pending open, and a schedule's flusher and guard lock.
package player

import messaging.ResponseEvent
import java.util.concurrent.atomic.AtomicReference

class ConnectionState(val transport: Any?) {
    val pending = AtomicReference<Any?>()
    fun open(event: ResponseEvent, transport: Any?, flags: Int): Any? = event
}

class Flusher {
    fun drain() {}
}

class Guard {
    val lock = Any()
    fun enter() {}
}
