package scanner

import android.app.Activity
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import android.os.Build
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import app.dispatch2.DispatchTask
import io.flutter.embedding.engine.systemchannels.PlatformChannel.DeviceOrientation
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink

class OrientationStreamHandler(
    private val activity: Activity,
) : EventChannel.StreamHandler {
    /**
     * Set while a Dart listener is subscribed, and null after cancel.
     */
    var eventSink: EventSink? = null
    private var deviceOrientation: DeviceOrientation? = null
    private var sensorListener: (() -> Unit)? = null
    private val orientationListener = OrientationListener(this)

    /**
     * Activity.display exists only from API 30 (R) and may be null. Older versions and a null
     * result use the deprecated default display.
     */
    private fun getDisplay(): Display {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // An activity context not tied to a display throws here instead of returning null.
            val display = try { activity.display } catch (e: UnsupportedOperationException) { null }
            if (display != null) {
                return display
            }
        }
        // Fall back to the window manager's default display
        @Suppress("DEPRECATION")
        return (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    }

    /**
     * Maps the display rotation to Flutter's DeviceOrientation. For example, ROTATION_90 yields
     * LANDSCAPE_LEFT.
     */
    fun getDeviceOrientation(): DeviceOrientation {
        return when (getDisplay().rotation) {
            Surface.ROTATION_0 -> DeviceOrientation.PORTRAIT_UP
            Surface.ROTATION_90 -> DeviceOrientation.LANDSCAPE_LEFT
            Surface.ROTATION_180 -> DeviceOrientation.PORTRAIT_DOWN
            Surface.ROTATION_270 -> DeviceOrientation.LANDSCAPE_RIGHT
            // Angle is not known. To be safe, the app should default to portrait assuming a user is holding their phone normally.
            else -> DeviceOrientation.PORTRAIT_UP
        }
    }

    override fun onListen(arguments: Any?, events: EventSink?) {
        eventSink = events
        // The current orientation goes out at once; the listener sends later ones as they change.
        val orientation = getDeviceOrientation()
        orientationListener.lastOrientation = orientation
        Handler(Looper.getMainLooper()).post(DispatchTask(20, this, orientation))
        (activity.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).registerDisplayListener(orientationListener, null)
    }

    override fun onCancel(arguments: Any?) {
        (activity.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).unregisterDisplayListener(orientationListener)
        eventSink = null
    }
}
