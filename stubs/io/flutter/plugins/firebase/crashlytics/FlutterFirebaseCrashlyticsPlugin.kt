// Stand-in for the Firebase Crashlytics Flutter plugin's class: its static members the tree calls, doing nothing here.
package io.flutter.plugins.firebase.crashlytics

import android.os.Handler
import io.flutter.plugin.common.MethodChannel

class FlutterFirebaseCrashlyticsPlugin {

    companion object {
        @JvmStatic
        fun a(plugin: FlutterFirebaseCrashlyticsPlugin?, taskCompletionSource: Any?, firebaseApp: Any?) {
        }

        @JvmStatic
        fun c(result: MethodChannel.Result?, task: Any?) {
        }

        @JvmStatic
        fun d(plugin: FlutterFirebaseCrashlyticsPlugin?, arguments: Map<*, *>?, taskCompletionSource: Any?) {
        }

        @JvmStatic
        fun e() {
        }

        @JvmStatic
        fun i(plugin: FlutterFirebaseCrashlyticsPlugin?, arguments: Map<*, *>?, handler: Handler?, taskCompletionSource: Any?) {
        }

        @JvmStatic
        fun n(plugin: FlutterFirebaseCrashlyticsPlugin?, message: String?) {
        }
    }
}
