// Stand-in for the Firebase Analytics Flutter plugin's classes (FlutterFirebaseAnalyticsPlugin, FirebaseAnalyticsHostApi): the members the tree calls, doing nothing here.
package io.flutter.plugins.firebase.analytics

class FlutterFirebaseAnalyticsPlugin {

    companion object {
        @JvmStatic
        fun p(plugin: FlutterFirebaseAnalyticsPlugin?, name: String?, value: String?, taskCompletionSource: Any?) {
        }

        @JvmStatic
        fun v(plugin: FlutterFirebaseAnalyticsPlugin?, value: String?, taskCompletionSource: Any?) {
        }
    }
}

interface FirebaseAnalyticsHostApi {
    companion object {
        fun y(): Any = Any()
    }
}
