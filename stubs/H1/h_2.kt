// Stand-in for CameraX's obfuscated Logger: B logs a warning.
package H1

import android.util.Log

object h_2 {
    @JvmStatic
    fun B(tag: String, message: String, t: Throwable) {
        Log.w(tag, message, t)
    }
}
