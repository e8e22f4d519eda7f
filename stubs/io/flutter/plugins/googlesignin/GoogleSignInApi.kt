// Stand-in for the Google sign-in Flutter plugin's GoogleSignInApi: the member the tree calls.
package io.flutter.plugins.googlesignin

interface GoogleSignInApi {
    companion object {
        fun c(): Any = Any()
    }
}
