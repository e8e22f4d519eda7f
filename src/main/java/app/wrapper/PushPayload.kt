package app.wrapper

import app.model.AccountMeta

/**
 * A push notification's payload for one account, as reported to Flutter.
 */
class PushPayload(val accountMeta: AccountMeta, val data: Map<String?, Any?>) {

    override fun toString(): String {
        return "PushPayload(accountMeta=$accountMeta, data=$data)"
    }
}
