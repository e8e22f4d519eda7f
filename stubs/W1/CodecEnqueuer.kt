// Stand-in for media3's asynchronous codec buffer enqueuer (obfuscated names): d_2 the enqueuer (its codec, first error, blocking condition, shared lock and pool of params), c_2 one queued buffer's params.
package W1

import android.media.MediaCodec
import android.os.ConditionVariable
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicReference

class c_2 {
    @JvmField var a = 0
    @JvmField var b = 0
    @JvmField val c = MediaCodec.CryptoInfo()
    @JvmField var d = 0L
    @JvmField var e = 0
}

class d_2(@JvmField val a: MediaCodec) {
    @JvmField val d = AtomicReference<RuntimeException?>()
    @JvmField val e = Condition()

    class Condition {
        private val condition = ConditionVariable()

        // Opens the condition, releasing the thread blocked on it.
        fun c() = condition.open()
    }

    companion object {
        @JvmField val h = Any()
        @JvmField val g = ArrayDeque<c_2>()
    }
}
