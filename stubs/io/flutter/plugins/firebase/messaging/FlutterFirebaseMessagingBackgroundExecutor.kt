// Stand-in for the Firebase Messaging Flutter plugin's FlutterFirebaseMessagingBackgroundExecutor: the member the tree calls, doing nothing here.
package io.flutter.plugins.firebase.messaging

import io.flutter.embedding.engine.FlutterShellArgs
import io.flutter.embedding.engine.loader.FlutterLoader

class FlutterFirebaseMessagingBackgroundExecutor {

    companion object {
        @JvmStatic
        fun b(executor: FlutterFirebaseMessagingBackgroundExecutor?, loader: FlutterLoader?, shellArgs: FlutterShellArgs?, callbackHandle: Long) {
        }
    }
}
