// Stand-in for the Firebase Analytics Flutter plugin's classes (FlutterFirebaseAnalyticsPlugin, FirebaseAnalyticsHostApi, the event-logging task g_2): the members the tree calls, doing nothing here.
package io.flutter.plugins.firebase.analytics

import android.content.Context
import android.os.Bundle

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

/** The task that logs an event bundle, flushing after it when asked. */
class g_2(val context: Context?, val flush: Boolean, val bundle: Bundle?, val kind: Int) : Runnable {
    override fun run() {
    }
}
