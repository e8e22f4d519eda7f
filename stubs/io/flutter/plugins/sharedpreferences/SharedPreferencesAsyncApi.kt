// Stand-in for the shared preferences Flutter plugin's SharedPreferencesAsyncApi: the member the tree calls.
package io.flutter.plugins.sharedpreferences

interface SharedPreferencesAsyncApi {
    companion object {
        fun k(): Any = Any()
    }
}
