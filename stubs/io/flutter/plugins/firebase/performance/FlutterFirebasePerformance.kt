// Stand-in for the Firebase Performance Flutter plugin's classes (FlutterFirebasePerformancePlugin, HttpMetricAttributes, TraceAttributes, FirebasePerformanceHostApi): the members the tree calls, doing nothing here.
package io.flutter.plugins.firebase.performance

class FlutterFirebasePerformancePlugin {

    companion object {
        @JvmStatic
        fun b(handle: Long, callback: Function1<*, *>?, attributes: HttpMetricAttributes?, plugin: FlutterFirebasePerformancePlugin?) {
        }

        @JvmStatic
        fun f(handle: Long, callback: Function1<*, *>?, attributes: TraceAttributes?, plugin: FlutterFirebasePerformancePlugin?) {
        }

        @JvmStatic
        fun h(callback: Function1<*, *>?, plugin: FlutterFirebasePerformancePlugin?) {
        }
    }
}

class HttpMetricAttributes

class TraceAttributes

interface FirebasePerformanceHostApi {
    companion object {
        fun b(): Any = Any()
    }
}
