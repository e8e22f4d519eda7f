package core

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import core.model.DeviceType

/** Device and integration checks shared by the SDK modules. */
object CoreUtils {

    /** Glide classes every image in-app needs on the class path. */
    val glideCoreClasses = listOf(
        "com.bumptech.glide.Glide",
        "com.bumptech.glide.RequestBuilder",
        "com.bumptech.glide.request.RequestOptions",
    )

    /** TV by the UI mode, tablet by a large or extra large screen, else mobile. */
    fun getDeviceType(context: Context): DeviceType {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        if (uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) return DeviceType.TV
        val screenSize = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) DeviceType.TABLET else DeviceType.MOBILE
    }

    /** Throws [exception] when the integration check fails. */
    fun validateIntegration(exception: Exception, check: () -> Boolean) {
        if (!check()) throw exception
    }
}
