// Stand-in for the Firebase Auth Flutter plugin's classes (FlutterFirebaseAuthPlugin, FlutterFirebaseAuthUser, FlutterFirebaseAuthPluginException, GeneratedAndroidFirebaseAuth): the members the tree calls, doing nothing here.
package io.flutter.plugins.firebase.auth

import io.flutter.plugin.common.BasicMessageChannel

class FlutterFirebaseAuthPlugin {

    companion object {
        @JvmStatic
        fun M(plugin: FlutterFirebaseAuthPlugin?, taskCompletionSource: Any?) {
        }
    }
}

class FlutterFirebaseAuthUser {

    companion object {
        @JvmStatic
        fun F(
            app: GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp?,
            result: GeneratedAndroidFirebaseAuth.Result<Any?>?,
            flag: Boolean?
        ) {
        }
    }
}

class FlutterFirebaseAuthPluginException(message: String?) : Exception(message) {

    companion object {
        /**
         * Only the message is kept here, null for a null exception, with no error code, unlike the
         * plugin, which derives a code from the native exception.
         */
        @JvmStatic
        fun parserExceptionToFlutter(exception: Exception?): FlutterFirebaseAuthPluginException =
            FlutterFirebaseAuthPluginException(exception?.message)
    }
}

class GeneratedAndroidFirebaseAuth {

    class AuthPigeonFirebaseApp

    interface Result<T> {
        fun error(error: Throwable)
    }

    interface GenerateInterfaces {
        companion object {
            @JvmStatic
            fun a(api: GenerateInterfaces?, message: Any?, reply: BasicMessageChannel.Reply?) {
            }
        }
    }

    interface MultiFactoResolverHostApi {
        companion object {
            @JvmStatic
            fun e(api: MultiFactoResolverHostApi?, message: Any?, reply: BasicMessageChannel.Reply?) {
            }
        }
    }
}
