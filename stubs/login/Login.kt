// Stand-ins for a login SDK's handlers: a web login and a native app login, finished with the values the login returned.
package login

import android.os.Bundle
import authsdk.AuthException

class LoginRequest

open class WebLoginHandler {
    open fun processValues(request: LoginRequest, values: Bundle) {
    }

    open fun completeLogin(request: LoginRequest, values: Bundle?, error: AuthException?) {
    }
}

open class NativeLoginHandler {
    open fun processValues(request: LoginRequest, values: Bundle) {
    }

    open fun handleSuccess(request: LoginRequest, extras: Bundle) {
    }

    open fun handleFailure(request: LoginRequest, errorType: String?, errorMessage: String?, errorCode: String?) {
    }
}
