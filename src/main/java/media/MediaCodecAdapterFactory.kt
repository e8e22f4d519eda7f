package media

import analyticsevent.DataType
import app.model.AccountMeta

/**
 * An opt-out passed in from Flutter: the account, what is opted out of and whether the opt-out is on.
 */
class MediaCodecAdapterFactory(val accountMeta: AccountMeta, val type: DataType, val state: Boolean) {

    override fun toString(): String {
        return "MediaCodecAdapterFactory(accountMeta=$accountMeta, type=$type, state=$state)"
    }
}
