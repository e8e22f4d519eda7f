package device

import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.WindowManager
import app.inapp.InAppStateManager

/**
 * Screen facts an in-app layout reads about the device and the activity it is shown in.
 */

/** A large or extra large screen. */
fun View.isTablet(): Boolean {
    val screenSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

/** The current activity shows the status bar above its content, so content starts below it. */
fun View.hasTopInset(): Boolean {
    val window = InAppStateManager.getCurrentActivity()?.window ?: return false
    return (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0
}

/**
 * The layout must follow the keyboard itself: from Android 11 the window no longer resizes for the
 * keyboard once the app draws behind the system bars, so the keyboard inset is applied as padding.
 */
fun View.isKeyboardAware(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
