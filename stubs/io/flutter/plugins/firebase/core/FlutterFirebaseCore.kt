// Stand-in for the Firebase Core Flutter plugin's classes (FlutterFirebaseCorePlugin, GeneratedAndroidFirebaseCore): the members the tree calls, doing nothing here.
package io.flutter.plugins.firebase.core

class FlutterFirebaseCorePlugin {

    companion object {
        @JvmStatic
        fun h(result: GeneratedAndroidFirebaseCore.VoidResult?, task: Any?) {
        }

        @JvmStatic
        fun k(
            plugin: FlutterFirebaseCorePlugin?,
            options: GeneratedAndroidFirebaseCore.CoreFirebaseOptions?,
            appName: String?,
            taskCompletionSource: Any?
        ) {
        }

        @JvmStatic
        fun m(taskCompletionSource: Any?, appName: String?) {
        }

        @JvmStatic
        fun n(plugin: FlutterFirebaseCorePlugin?, firebaseApp: Any?, taskCompletionSource: Any?) {
        }

        @JvmStatic
        fun o(result: GeneratedAndroidFirebaseCore.Result<*>?, task: Any?) {
        }
    }
}

class GeneratedAndroidFirebaseCore {

    class CoreFirebaseOptions

    /**
     * Empty here, while the Pigeon-generated Result has success and error callbacks, so nothing
     * can be reported through it.
     */
    interface Result<T>

    interface VoidResult
}
