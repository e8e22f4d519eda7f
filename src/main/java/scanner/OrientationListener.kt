package scanner

import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import app.dispatch2.DispatchTask
import io.flutter.embedding.engine.systemchannels.PlatformChannel.DeviceOrientation

/**
 * Follows display changes and sends each new orientation, under its Flutter name, to the handler's event sink.
 * It hears of changes only while registered with the DisplayManager.
 */
class OrientationListener(private val handler: OrientationStreamHandler) : DisplayManager.DisplayListener {
    var lastOrientation: DeviceOrientation? = null

    override fun onDisplayChanged(displayId: Int) {
        val orientation = handler.getDeviceOrientation()
        // A display change that keeps the orientation, such as a resize, sends nothing.
        if (orientation == lastOrientation) {
            return
        }
        lastOrientation = orientation
        // Posted to the main looper because the event sink must be called on the platform thread.
        Handler(Looper.getMainLooper()).post(DispatchTask(20, handler, orientation))
    }

    override fun onDisplayAdded(displayId: Int) {
    }

    override fun onDisplayRemoved(displayId: Int) {
    }
}
