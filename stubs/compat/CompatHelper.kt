// Stand-in for androidx ContextCompat.getDrawable and CameraX's Logger warnings (renamed, merged).
package compat

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log

object CompatHelper {

    @JvmStatic
    fun getDrawable(context: Context, resourceId: Int): Drawable? = context.getDrawable(resourceId)

    @JvmStatic
    fun warn(tag: String, message: String) {
        // Always logs; CameraX's Logger first checks its level.
        Log.w(tag, message)
    }

    @JvmStatic
    fun warnWithError(tag: String, message: String, throwable: Throwable) {
        Log.w(tag, message, throwable)
    }
}
