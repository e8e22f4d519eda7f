package store

import app.model.AccountMeta
import push.PushService

/**
 * A push token passed in from Flutter: the account it belongs to, the token and its service.
 */
class KeyValueStore(val accountMeta: AccountMeta, val token: String, val service: PushService) {

    override fun toString(): String {
        return "KeyValueStore(accountMeta=$accountMeta, token='$token', service=$service)"
    }
}
