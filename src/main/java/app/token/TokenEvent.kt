package app.token

import push.PushService

/**
 * A push token generated for the app, as reported to Flutter.
 */
class TokenEvent(val data: TokenData) {

    override fun toString(): String {
        return "TokenEvent(data=$data)"
    }
}

/**
 * The token and the service that issued it.
 */
class TokenData(val token: String, val pushService: PushService) {

    override fun toString(): String {
        return "TokenData(token='$token', pushService=$pushService)"
    }
}
