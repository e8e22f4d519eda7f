package threading

import android.os.Handler
import android.os.Looper

/** The main thread's handler, created on first use. */
object MainThread {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun handler(): Handler = mainHandler
}
