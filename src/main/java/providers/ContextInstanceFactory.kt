package providers

import android.content.Context
import app.cards2.CardManager
import app.cards2.CardSyncManager
import cardscore.CardRepository
import core.model.SdkInstance
import tokenstore.TokenRepository
import userdeletion.UserDeletionHandler

/**
 * Makes the per-instance objects kept in the instance caches, chosen by kind: 4 the user deletion
 * handler, 6 the OEM token repository, 13 the cards sync manager, 17 the cards repository, 23 the
 * card manager. Kinds 6 and 17 need the context.
 */
class ContextInstanceFactory(
    val context: Context?,
    val sdkInstance: SdkInstance,
    val kind: Int
) : () -> Any {

    constructor(sdkInstance: SdkInstance, kind: Int) : this(null, sdkInstance, kind)

    override fun invoke(): Any {
        return when (kind) {
            4 -> UserDeletionHandler(sdkInstance)
            6 -> TokenRepository(context!!, sdkInstance)
            13 -> CardSyncManager(sdkInstance)
            17 -> CardRepository(context!!, sdkInstance)
            23 -> CardManager(sdkInstance)
            else -> throw IllegalArgumentException("ContextInstanceFactory: unknown kind $kind")
        }
    }
}
