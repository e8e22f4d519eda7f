/*
 * Maps each Flutter DeviceOrientation to the name Dart uses for it.
 */
package orientation

import io.flutter.embedding.engine.systemchannels.PlatformChannel.DeviceOrientation

/**
 * Device orientations under the names Flutter's platform channel uses for them.
 */
object OrientationCodes {

    /**
     * The when covers all four constants, so it needs no else branch.
     */
    @JvmStatic
    fun toWireValue(orientation: DeviceOrientation): String = when (orientation) {
        DeviceOrientation.PORTRAIT_UP -> "DeviceOrientation.portraitUp"
        DeviceOrientation.PORTRAIT_DOWN -> "DeviceOrientation.portraitDown"
        DeviceOrientation.LANDSCAPE_LEFT -> "DeviceOrientation.landscapeLeft"
        DeviceOrientation.LANDSCAPE_RIGHT -> "DeviceOrientation.landscapeRight"
    }
}
