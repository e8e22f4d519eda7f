// Stand-in for the camera Flutter plugin's ImageStreamReader: the member the tree calls, doing nothing here.
package io.flutter.plugins.camera.media

import io.flutter.plugin.common.EventChannel

class ImageStreamReader {

    companion object {
        @JvmStatic
        fun a(sink: EventChannel.EventSink?, error: IllegalStateException?) {
        }
    }
}
